/*
 * Flattens a product and its items into one list with the product first, so a header row comes
 * before its item rows.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct

object ProductListMerge: (Pair<ShoppingListProduct, List<ShoppingListItem>>) -> List<Any> {
    override fun invoke(value: Pair<ShoppingListProduct, List<ShoppingListItem>>): List<Any> =
        listOf(value.first) + value.second
}
