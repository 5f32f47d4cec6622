/*
 * Defines the Realm-stored entry of a shopping list: a name, a barcode, an optional linked
 * product, a count and an expiration date. Quantity, unit and price are kept as raw strings, which
 * the extension properties in the same package convert to typed values.
 */
package com.fenletix.android.feature.shopping_list.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required
import java.util.Date
import java.util.UUID

/**
 * A new item gets a random id, and because the originId default reads the earlier id parameter,
 * originId starts as that same value.
 */
@RealmClass
open class ShoppingListItem(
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

    var product: ShoppingListProduct? = null,

    var count: Int = 1,

    @Required
    @Suppress("PropertyName")
    var _quantity: String = "0",

    @Required
    @Suppress("PropertyName")
    var _unit: String = "KILOGRAMS",

    @Required
    var expirationDate: Date = Date(0),

    @Suppress("PropertyName")
    var _price: String = "0",

    @Index
    override var synchronizedAt: Date? = null,

    @Required
    override var createdAt: Date? = null,

    @Required
    @Index
    override var updatedAt: Date? = null,

    @Index
    override var deletedAt: Date? = null,
) : RealmObject(), SynchronizableEntity, ShareableEntity {

    /**
     * Prints the raw stored quantity and unit strings; count and price are left out.
     */
    override fun toString(): String =
        "StockpileItem(id=$id, originId=$originId, name='$name', barcode='$barcode', product=$product, quantity=$_quantity, unit=$_unit, expirationDates=$expirationDate, synchronizedAt=$synchronizedAt, createdAt=$createdAt, updatedAt=$updatedAt, deletedAt=$deletedAt)"
}
