/*
 * Composable lambda that draws the filled Inventory2 icon for a product entry.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.runtime.Composable
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct

internal class ProductIconContent(private val entry: Any) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		// The product's name serves as the accessibility description, and an entry that is not a
		// ShoppingListProduct throws on the cast.
		Icon(imageVector = Icons.Filled.Inventory2, contentDescription = (entry as ShoppingListProduct).name)
	}
}
