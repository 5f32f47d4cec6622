/*
 * Maps a shopping-list product to its name, for use wherever a product-to-text function is
 * expected.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct

object ProductNameSelector : (ShoppingListProduct) -> String {
	override fun invoke(product: ShoppingListProduct): String = product.name
}
