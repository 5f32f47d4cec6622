/*
 * A predicate that passes products and the null entry and rejects every other item.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct

object DropBoxItemFilter : (Any?) -> Boolean {

	override fun invoke(it: Any?) = it is ShoppingListProduct || it == null

}
