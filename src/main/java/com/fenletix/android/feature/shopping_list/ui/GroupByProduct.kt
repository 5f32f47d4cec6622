/*
 * Pairs a product with the shopping list items whose product equals it, sorted by name.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct

class GroupByProduct(private val shoppingList: ShoppingList): (ShoppingListProduct) -> Pair<ShoppingListProduct, List<ShoppingListItem>> {
    /**
     * A product that no item references still yields a pair, with an empty list.
     */
    override fun invoke(value: ShoppingListProduct) = value to shoppingList.items
        .filter { it.product == value }
        .sortedBy { it.name }
}
