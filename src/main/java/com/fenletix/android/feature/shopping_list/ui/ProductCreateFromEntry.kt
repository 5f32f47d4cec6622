/*
 * One-argument callback that calls onNew for a fixed product entry.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct

internal class ProductCreateFromEntry(private val onNew: (ShoppingListProduct, String) -> Unit,
                                      private val entry: Any) : (Any?) -> Unit {

	/**
	 * The received argument is discarded; onNew gets the entry cast to ShoppingListProduct and an
	 * empty string.
	 */
	override fun invoke(ignored: Any?) {
		onNew((entry as ShoppingListProduct), "")
	}
}
