/*
 * Realm model for one recorded purchase, holding sku, order id, time, token and a consumed flag
 * plus the SynchronizableEntity timestamps; id is the primary key, createdAt and updatedAt are
 * required, and synchronizedAt, updatedAt and deletedAt are indexed.
 */
package com.fenletix.logbook.feature.billing.realm

import com.fenletix.android.persistence.SynchronizableEntity

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

import java.util.Date
import java.util.UUID

@RealmClass
open class PurchaseHistory(
    @PrimaryKey
    override var id: UUID? = null,
    var sku: String? = null,
    var orderId: String? = null,
    var time: Long = 0,
    var purchaseToken: String? = null,
    var consumed: Boolean = false,
    @Index
    override var synchronizedAt: Date? = null,
    @Required
    override var createdAt: Date? = null,
    @Index
    @Required
    override var updatedAt: Date? = null,
    @Index
    override var deletedAt: Date? = null,
) : RealmObject(), SynchronizableEntity {
    /**
     * Leaves out consumed, so two records differing only in that flag print alike.
     */
    override fun toString(): String {
        return "PurchaseHistory(id=$id, sku=$sku, orderId=$orderId, time=$time, purchaseToken=$purchaseToken, synchronizedAt=$synchronizedAt, createdAt=$createdAt, updatedAt=$updatedAt, deletedAt=$deletedAt)"
    }
}
