/*
 * Save handler that binds a shopping list and an item-building callback and forwards both to
 * onSave; the callback is passed uncalled, so onSave decides whether and when it runs.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem

class SaveShoppingListItem(
	private val onSave: (ShoppingList, () -> ShoppingListItem) -> Unit,
	private val shoppingList: ShoppingList,
	private val saveCallback: () -> ShoppingListItem
) : () -> Unit {
	override fun invoke() = onSave(shoppingList, saveCallback)
}
