/*
 * Realm model for a stockpile: a named record with people and day counts that owns lists of
 * products and items, plus the sync and share timestamps required by the persistence interfaces.
 */
package com.fenletix.android.feature.stockpile.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

import java.util.Date
import java.util.UUID

/**
 * The id default is null, unlike StockpileItem which generates one; products and items are vals,
 * so they are changed in place rather than replaced.
 */
@RealmClass
open class Stockpile(
    @PrimaryKey
    override var id: UUID? = null,
    @Required
    @Index
    override var originId: UUID? = null,

    @Required
    @Index
    var name: String = "",
    var peopleCount: Int = 0,
    var dayCount: Int = 0,
    val products: RealmList<StockpileProduct> = RealmList(),
    val items: RealmList<StockpileItem> = RealmList(),

    @Index
    override var synchronizedAt: Date? = null,
    @Required
    override var createdAt: Date? = null,
    @Required
    @Index
    override var updatedAt: Date? = null,
    @Index
    override var deletedAt: Date? = null
) : RealmObject(), SynchronizableEntity, ShareableEntity
