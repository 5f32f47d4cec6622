/*
 * One-argument callback that passes its entry, cast to ShoppingListItem, to onSelect.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem

internal class SelectItemAction(private val onSelect: (ShoppingListItem) -> Unit, private val entry: Any) : (Any?) -> Unit {

	/**
	 * The argument is discarded, so the selection depends only on entry.
	 */
	override fun invoke(ignored: Any?) {
		onSelect(entry as ShoppingListItem)
	}
}
