/*
 * Opens the shopping lists when the context has the SHOPPING_LIST feature, and otherwise calls
 * onPremium. The check runs on every invocation.
 */
package com.fenletix.stockpile.ui

import android.content.Context
import com.fenletix.logbook.feature.billing.Feature
import com.fenletix.logbook.feature.billing.has

internal class ShoppingListsAction(
		private val context: Context,
		private val onShowShoppingLists: () -> Unit,
		private val onPremium: () -> Unit
) : () -> Unit {
	override fun invoke() = (if (context.has(Feature.SHOPPING_LIST)) onShowShoppingLists else onPremium)()
}
