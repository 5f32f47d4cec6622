/*
 * Fills a Compose lazy list from itemsState, drawing one row per entry: a product row for each
 * ShoppingListProduct and an item row for each ShoppingListItem. Item rows read per-item counts
 * from the shared counts map, keyed by originId. While shoppingList has no doneAt value, rows
 * carry actions that pass the supplied callbacks on to the action wrappers. Once doneAt is set,
 * every action and the product tint are null, so rows are display-only.
 */
package com.fenletix.android.feature.shopping_list.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.shopping_list.realm.price
import com.fenletix.android.feature.shopping_list.realm.quantity
import com.fenletix.android.feature.shopping_list.realm.unit
import com.fenletix.android.support.formatCurrency
import com.fenletix.android.ui.compose.ToListItem
import com.fenletix.android.ui.compose.model.ItemData
import com.fenletix.android.units.convertToAny
import com.fenletix.android.units.format
import java.math.BigDecimal
import java.util.UUID

/**
 * The same counts map is read here and handed to RemoveItemAction and AddItemAction, so the totals
 * shown and those actions share one map.
 */
class ShoppingListItemListContent(private val itemsState: State<List<ItemData<*>>>,
                                  private val shoppingList: ShoppingList,
                                  private val context: Context,
                                  private val counts: SnapshotStateMap<UUID?, Int>,
                                  private val onNew: (product: ShoppingListProduct, barcode: String) -> Unit,
                                  private val onSelect: (item: ShoppingListItem) -> Unit,
                                  private val onSave: (shoppingList: ShoppingList, updateItem: () -> ShoppingListItem) -> Unit,
                                  private val removeCallback: (item: ShoppingListItem) -> () -> ShoppingListItem,
                                  private val addCallback: (item: ShoppingListItem) -> () -> ShoppingListItem) {
    /**
     * Call from within a lazy list content block; an entry whose data is neither type falls
     * through the when and draws nothing.
     */
    operator fun invoke(content: LazyListScope) {
        val list = itemsState.value
        // Keys come from ItemData.key, so they must be unique across product and item entries,
        // because the lazy list rejects duplicate keys.
        content.items(list, key = { it.key }) { item ->
            when (val entry = item.data) {
                is ShoppingListProduct -> {
                    val key = item.key
                    val titleStyle = MaterialTheme.typography.h6

                    val labelContent = ProductIconContent(entry)

                    // Highlights a product while the list is open and its listed amount is below the product quantity
                    val backgroundColor = if (shoppingList.doneAt == null) {
                        val amountInStock = entry.quantity.toDouble()
                        // Each item's quantity is converted into the product's unit before
                        // summing, and items whose conversion gives null add 0. Example: if
                        // conversions sum to 0.5 against a product quantity of 2, then 2 > 0.5 and
                        // the row is tinted.
                        val amountInList = shoppingList.items
                            .filter { it.product == entry }
                            .sumOf { it.unit.convertToAny(entry.unit, it.quantity) ?: 0.0 }
                        if (amountInStock > amountInList) MaterialTheme.colors.error.copy(alpha = 0.2f) else null
                    } else null
                    // The row click and the plus button both route to onNew for this product,
                    // through different wrappers.
                    val primaryAction =
                        if (shoppingList.doneAt != null) null else ProductCreateFromEntry(onNew, entry)
                    val secondaryAction =
                        if (shoppingList.doneAt != null) null else (Icons.Filled.Add to ProductCreateAction(onNew, entry))

                    item.ToListItem(tagPrefix = key,
                                titleStyle = titleStyle,
                                icon = { labelContent() },
                                backgroundColor = backgroundColor,
                                onClick = primaryAction,
                                button1 = secondaryAction)
                }
                is ShoppingListItem -> {
                    val key = item.key
                    val labelContent = ProductPhotoContent(entry, context)
                    // Two segments joined by a comma, one for quantity and one for price, each
                    // shaped as unit value x count = total. Example: quantity 0.5 with count 3
                    // gives a total of 1.5; a missing count multiplies as 0.
                    val overline = listOfNotNull(
                        "${entry.quantity.format(context, entry.unit)} x ${counts[entry.originId]} = ${(entry.quantity * BigDecimal.valueOf(
                            (counts[entry.originId] ?: 0).toLong())).format(context, entry.unit)}",
                        "${entry.price.formatCurrency(context)} x ${counts[entry.originId]} = ${(entry.price * BigDecimal.valueOf(
                            (counts[entry.originId] ?: 0).toLong())).formatCurrency(context)}"
                    ).joinToString(", ")
                    val primaryAction =
                        if (shoppingList.doneAt != null) null
                        else SelectItemAction(onSelect, entry)
                    // The remove and add buttons get the same counts, list, entry and onSave; only
                    // removeCallback or addCallback differs.
                    val secondaryAction =
                        if (shoppingList.doneAt != null) null
                        else (Icons.Filled.Remove to RemoveItemAction(counts, shoppingList, entry, removeCallback, onSave))
                    val tertiaryAction =
                        if (shoppingList.doneAt != null) null
                        else (Icons.Filled.Add to AddItemAction(counts, shoppingList, entry,  addCallback, onSave))

                    // Unlike product rows, item rows set no title style or background tint.
                    item.ToListItem(tagPrefix = key,
                                icon = { labelContent() },
                                line1 = overline,
                                button1 = secondaryAction,
                                button2 = tertiaryAction,
                                onClick = primaryAction)
                }
            }
        }
    }
}
