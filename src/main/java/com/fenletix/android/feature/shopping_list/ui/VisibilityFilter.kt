/*
 * Decides whether a product group stays visible: while the list is open every group shows, and
 * once doneAt is set only groups with items remain.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct

class VisibilityFilter(private val shoppingList: ShoppingList): (Pair<ShoppingListProduct, List<ShoppingListItem>>) -> Boolean {
    override fun invoke(value: Pair<ShoppingListProduct, List<ShoppingListItem>>) =
        shoppingList.doneAt == null || value.second.isNotEmpty()
}
