/*
 * Declares four Realm model classes and a module that lists exactly them, so a realm configured
 * with OldModule has this schema and no other classes. A Stockpile holds its items in a RealmList,
 * and each item can point to one product.
 */
package com.fenletix.android.persistence.old

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmModule
import java.util.Date
import java.util.UUID

// The stored classes as an older app version had them (same class names, older fields).

open class StockpileProduct(@PrimaryKey var id: String? = null, var name: String? = null) : RealmObject()

open class StockpileItem(
    @PrimaryKey var id: UUID? = null,
    var name: String? = null,
    var product: StockpileProduct? = null,
    var count: Int = 0,
    var bestBeforeDate: Date? = null,
    var expirationDate: Date? = null,
    var _unitType: String? = "WEIGHT",
) : RealmObject()

open class Stockpile(@PrimaryKey var id: UUID? = null, var items: RealmList<StockpileItem> = RealmList()) : RealmObject()

open class ShoppingListItem(@PrimaryKey var id: Long = 0, var name: String? = null) : RealmObject()

/**
 * Only the classes named in this annotation belong to a schema built from OldModule.
 */
@RealmModule(classes = [StockpileProduct::class, StockpileItem::class, Stockpile::class, ShoppingListItem::class])
open class OldModule
