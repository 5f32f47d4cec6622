/*
 * No-argument callback that passes the entry, cast to ShoppingListProduct, to onNew.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct

internal class ProductCreateAction(private val onNew: (ShoppingListProduct, String) -> Unit,
                                   private val entry: Any) : () -> Unit {

	override fun invoke() {
		// An empty string is passed as the second argument each time.
		onNew((entry as ShoppingListProduct), "")
	}
}
