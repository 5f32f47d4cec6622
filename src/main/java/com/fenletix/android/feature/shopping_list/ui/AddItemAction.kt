/*
 * Wraps an add step as a no-argument callback. When invoked, it casts the entry to a shopping list
 * item and hands the list and the item's save function to onSave. It then raises the count for
 * that item's origin.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import java.util.UUID

internal class AddItemAction(private val counts: SnapshotStateMap<UUID?, Int>,
                             private val shoppingList: ShoppingList,
                             private val entry: Any,
                             private val addCallback: (ShoppingListItem) -> () -> ShoppingListItem,
                             private val onSave: (parent: ShoppingList, save: () -> ShoppingListItem) -> Unit) : () -> Unit {


	override fun invoke() {
		// addCallback runs here and only builds the save function; onSave decides when that
		// function runs.
		onSave(shoppingList, addCallback(entry as ShoppingListItem))
		// A missing key is read as 0, so the first add stores 1; a null originId is a valid key.
		counts[entry.originId] = (counts[entry.originId] ?: 0) + 1
	}
}
