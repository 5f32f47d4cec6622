/*
 * Builds the flat row list for the stockpile screen from items, products and a status map keyed by
 * product origin id. Each product row is followed by its items, and the mixed sequence is then
 * mapped to ItemData by type.
 */
package com.fenletix.android.feature.stockpile.ui

import android.content.Context

import com.fenletix.android.feature.stockpile.expirationDeadline
import com.fenletix.android.feature.stockpile.model.StockpileItemListType
import com.fenletix.android.feature.stockpile.model.StockpileStatusItem
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.name
import com.fenletix.android.feature.stockpile.realm.toItemData
import com.fenletix.android.ui.compose.model.ItemData

import io.realm.RealmModel

import java.util.UUID

fun List<StockpileItem>.calculateItemList(
    context: Context,
    type: StockpileItemListType,
    products: List<StockpileProduct>,
    statusMap: Map<UUID, StockpileStatusItem>
): List<ItemData<Any>> {
    return when (type) {
        // Starts from products rather than items, so a product with required above available is
        // listed even when it has no items. For example, required 3 and available 1 keeps it. A
        // product with no origin id or no status entry is dropped.
        StockpileItemListType.MISSING ->
            products.asSequence()
                .filter { product -> product.originId?.let { statusMap[it] }?.let { it.required > it.available } ?: false }
                .sortedBy { it.name(context) }
                .flatMap {
                    // Scans every item once for each kept product and keeps those whose product
                    // equals it.
                    sequenceOf<RealmModel?>(it) + this.filter { item ->
                        item.product == it
                    }
                }

        else ->
            this.asSequence()
                .filter {
                    when (type) {
                        StockpileItemListType.ALL -> true
                        StockpileItemListType.MISSING -> it.product?.originId?.let { originId -> statusMap[originId] }
                            ?.let { item -> item.required > item.available } ?: false

                        // Keeps items whose earliest expiration is before expirationDeadline; an
                        // item missing a product, origin id, status or expiration is dropped.
                        StockpileItemListType.EXPIRED -> it.product?.originId?.let { originId -> statusMap[originId]?.earliestExpiration }
                            ?.let { expiration -> expiration.before(expirationDeadline) } ?: false
                    }
                }
                // Items without a product are sorted last
                .sortedWith { stockpileItem1, stockpileItem2 ->
                    val product1 = stockpileItem1.product?.name(context) ?: "ZZZZZZ"
                    val product2 = stockpileItem2.product?.name(context) ?: "ZZZZZZ"
                    // Sorting by product name, then by item name, keeps each product's items
                    // together and in name order. groupBy keeps the order in which keys are first
                    // seen, so the groups follow that sort.
                    val product = compareValues(product1, product2)
                    if (product != 0) product else compareValues(stockpileItem1.name, stockpileItem2.name)
                }
                .groupBy { it.product }
                .flatMap { (product, stockpileItems) ->
                    sequenceOf<RealmModel?>(product) + stockpileItems
                }
                .asSequence()
    }.mapNotNull {
        // A null group key, from items without a product, reaches the else branch and is dropped,
        // so those items come last with no header row.
        when (it) {
            is StockpileProduct -> it.toItemData(context, false, statusMap)
            is StockpileItem -> it.toItemData(context)
            else -> null
        }
    }.toList()
}
