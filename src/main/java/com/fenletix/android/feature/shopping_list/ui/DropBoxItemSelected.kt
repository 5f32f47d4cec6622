/*
 * Forwards a selected item to the callback only when it is a product, and other items are ignored
 * without error.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct

class DropBoxItemSelected(private val onValueChange: (product: ShoppingListProduct) -> Unit) : (Any) -> Unit {

	override fun invoke(it: Any) {
		(it as? ShoppingListProduct)?.let(onValueChange)
	}

}
