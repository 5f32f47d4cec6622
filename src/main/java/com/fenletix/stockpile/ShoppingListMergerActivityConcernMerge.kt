package com.fenletix.stockpile

import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.unit
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.persistence.enrich
import com.fenletix.android.units.AngleUnit
import com.fenletix.android.units.AreaUnit
import com.fenletix.android.units.CountUnit
import com.fenletix.android.units.LengthUnit
import com.fenletix.android.units.PressureUnit
import com.fenletix.android.units.SpeedUnit
import com.fenletix.android.units.TemperatureUnit
import com.fenletix.android.units.UnitType
import com.fenletix.android.units.VolumeUnit
import com.fenletix.android.units.WeightUnit
import io.realm.Realm
import java.util.UUID

/**
 * Realm transaction body that copies a shopping list's products and items into a stockpile. It
 * does nothing when either id is not found.
 */
class ShoppingListMergerActivityConcernMerge(
    private val shoppingListId: UUID,
    private val stockpileId: UUID,
    private val concern: ShoppingListMergerActivityConcern
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.where(ShoppingList::class.java)
            .equalTo("id", shoppingListId)
            .findFirst()
            ?.let { list ->
                realm.where(Stockpile::class.java)
                    .equalTo("id", stockpileId)
                    .findFirst()
                    ?.let { stockpile ->
                        val productKeys = stockpile.products
                            .mapNotNull { concern.stockpileKey(it) }
                        // Key of the "unknown" product that items without a product are merged into
                        val unknownKey = concern.context.getString(R.string.group_unknown).let { "$it/$it" }
                        // Adds only products whose key is missing from the stockpile. Keys are
                        // collected once before adding, so two list products sharing a key are
                        // both added.
                        list.products
                            .asSequence()
                            .filterNot(
                                ShoppingListMergerActivityConcernMergeFilter(
                                    productKeys,
                                    concern
                                )
                            )
                            .map(ShoppingListMergerActivityConcernMergeMapper)
                            .forEach { stockpile.products.add(it) }

                        list.items
                            .forEach { item ->
                                // Match by barcode only when the shopping item has one
                                var stockpileItem = stockpile.takeIf { item.barcode.isNotBlank() }
                                    ?.items
                                    ?.firstOrNull {
                                        it.barcode == item.barcode
                                    }
                                // Fallback match on the same product key and the same item name.
                                // Items without products, or with blank keys, all count as the
                                // "unknown" product, so they match on name alone.
                                if (stockpileItem == null) {
                                    stockpileItem = stockpile.items.firstOrNull {
                                        (it.product?.let { product -> concern.stockpileKey(product) } ?: unknownKey) ==
                                                (item.product?.let { product -> concern.key(product) } ?: unknownKey) &&
                                                it.name == item.name
                                    }
                                }
                                // When nothing matched, a new item is created. It reuses a
                                // stockpile product with the same key (an item without a product
                                // the "unknown" one), or else builds one with "unknown" category
                                // and name when the item has no product, and adds it to the
                                // stockpile's products.
                                if (stockpileItem == null) {
                                    val name = item.name
                                    val barcode = item.barcode
                                    // The unit type is derived from the unit's class.
                                    val product = stockpile.products.firstOrNull {
                                        it?.let { product -> concern.stockpileKey(product) } ==
                                                (item.product?.let { product -> concern.key(product) } ?: unknownKey)
                                    } ?: StockpileProduct(
                                        category = item.product?.category
                                            ?: concern.context.getString(R.string.group_unknown),
                                        name = item.product?.name
                                            ?: concern.context.getString(R.string.group_unknown),
                                        _unitType = when (val unit = item.unit) {
                                            is AreaUnit -> UnitType.AREA
                                            is AngleUnit -> UnitType.ANGLE
                                            is CountUnit -> UnitType.COUNT
                                            is LengthUnit -> UnitType.LENGTH
                                            is PressureUnit -> UnitType.PRESSURE
                                            is SpeedUnit -> UnitType.SPEED
                                            is TemperatureUnit -> UnitType.TEMPERATURE
                                            is VolumeUnit -> UnitType.VOLUME
                                            is WeightUnit -> UnitType.WEIGHT
                                        }.name,
                                        _unit = item._unit
                                    ).apply { enrich() }.also { stockpile.products.add(it) }
                                    // Quantity and unit are copied only into a newly created item.
                                    // A matched item keeps its own.
                                    stockpileItem = StockpileItem(
                                        name = name,
                                        barcode = barcode,
                                        product = product,
                                        _quantity = item._quantity,
                                        _unit = item._unit
                                    ).apply { enrich() }
                                    stockpile.items.add(stockpileItem)
                                }
                                // Every shopping item adds its expiration date once per bought
                                // piece (its count), even to a matched item, so merging the same
                                // list twice records each date twice.
                                repeat(item.count) { stockpileItem.expirationDates.add(item.expirationDate) }
                            }
                    }
            }
    }
}
