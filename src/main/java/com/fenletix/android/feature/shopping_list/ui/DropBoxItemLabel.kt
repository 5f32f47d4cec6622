/*
 * Turns an item into text: products go through the given string getter, and anything else falls
 * back to toString.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct

class DropBoxItemLabel(private val stringGetter: (Any) -> String) : (Any) -> String {

	override fun invoke(it: Any) = (it as? ShoppingListProduct)?.let(stringGetter) ?: it.toString()

}
