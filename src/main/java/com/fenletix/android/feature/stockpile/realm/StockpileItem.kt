/*
 * Realm model for one stocked item: a name and barcode, an optional linked product, a quantity and
 * unit kept as strings, and one expiration date per counted unit, with sync and share timestamps.
 * Extension properties in StockpileItemExtension convert the string fields to typed values and
 * derive the count from the date list.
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
 * Each new item gets a random id, and originId defaults to that same id because Kotlin evaluates
 * default arguments in order.
 */
@RealmClass
open class StockpileItem(
    @PrimaryKey
    override var id: UUID? = UUID.randomUUID(),
    @Required
    @Index
    override var originId: UUID? = id,

    @Required
    @Index
    var name: String = "",
    @Required
    @Index
    var barcode: String = "",
    var product: StockpileProduct? = null,
    @Required
    var _quantity: String = "0",
    @Required
    var _unit: String = "KILOGRAMS",
    var expirationDates: RealmList<Date> = RealmList(),

    @Index
    override var synchronizedAt: Date? = null,
    @Required
    override var createdAt: Date? = null,
    @Required
    @Index
    override var updatedAt: Date? = null,
    @Index
    override var deletedAt: Date? = null
) : RealmObject(), SynchronizableEntity, ShareableEntity {

    /**
     * Lists every field, including the raw quantity and unit strings; toItemData uses this text as
     * the index when originId is null.
     */
    override fun toString(): String = "StockpileItem(" +
            "id=$id, " +
            "originId=$originId, " +
            "name='$name', " +
            "barcode='$barcode', " +
            "product=$product, " +
            "quantity=$_quantity, " +
            "unit=$_unit, " +
            "expirationDates=${expirationDates.joinToString()}, " +
            "synchronizedAt=$synchronizedAt, " +
            "createdAt=$createdAt, " +
            "updatedAt=$updatedAt, " +
            "deletedAt=$deletedAt" +
        ")"
}
