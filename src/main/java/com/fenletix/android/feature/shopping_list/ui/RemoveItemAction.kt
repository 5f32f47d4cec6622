/*
 * Wraps a remove step as a no-argument callback. When the entry item's count is above zero, it
 * passes the list and the remove save function to onSave. It then lowers the count for that item's
 * origin.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import java.util.UUID

class RemoveItemAction(private val counts: SnapshotStateMap<UUID?, Int>,
                       private val shoppingList: ShoppingList,
                       private val entry: Any,
                       private val removeCallback: (item: ShoppingListItem) -> () -> ShoppingListItem,
                       private val onSave: (parent: ShoppingList, save: () -> ShoppingListItem) -> Unit) : () -> Unit {

	override fun invoke() {
		// At count 0 nothing is saved and the counts map is left unchanged.
		if ((entry as ShoppingListItem).count > 0) {
			onSave(shoppingList, removeCallback(entry))
			// A missing key is read as 0 before subtracting 1; with 3 stored, the result is 2.
			counts[entry.originId] = (counts[entry.originId] ?: 0) - 1
		}
	}
}
