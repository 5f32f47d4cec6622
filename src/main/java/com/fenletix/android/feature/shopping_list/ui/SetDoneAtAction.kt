/*
 * Supplier that stamps the list's doneAt with the current time.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import java.util.Date

internal class SetDoneAtAction(private val shoppingList: ShoppingList) : () -> ShoppingList {

	/**
	 * Mutates and returns the same list instance, not a copy.
	 */
	override fun invoke(): ShoppingList =
		shoppingList.also { it.doneAt = Date() }
}
