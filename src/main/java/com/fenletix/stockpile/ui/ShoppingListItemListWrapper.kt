/*
 * Shows the selected shopping list's items and asks for confirmation before they are merged into
 * the stockpile. The list's finish callback only stores that list in remembered state, and a
 * non-null value makes the confirmation dialog appear over the list. Dismissing clears the state.
 * Confirming passes the list to onMergeShoppingList, clears the state and then calls onBack(true).
 */
package com.fenletix.stockpile.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.shopping_list.ui.ShoppingListItemList
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.name
import com.fenletix.android.ui.compose.ConfirmationDialog
import com.fenletix.stockpile.R

@Composable
fun ShoppingListItemListWrapper(stockpile: Stockpile,
								selected: ShoppingList,
								onBack: (Boolean) -> Unit,
								onScan: (String) -> Unit,
								onNew: (ShoppingListProduct?, String?) -> Unit,
								onSelect: (ShoppingListItem) -> Unit,
								onSave: (ShoppingList, () -> ShoppingListItem) -> Unit,
								onSaveShoppingList: (() -> ShoppingList) -> Unit,
								onMergeShoppingList: (ShoppingList) -> Unit) {
	val context = LocalContext.current
	// Remembered across recompositions. Null means no merge is waiting for confirmation.
	var shoppingListToMerge: ShoppingList? by remember { mutableStateOf(null) }
	if (shoppingListToMerge != null) {
		// The question text includes the stockpile's name, which is resolved through the current
		// context.
		ConfirmationDialog(
			title = stringResource(R.string.stockpile_transfer_to_stockpile),
			content = stringResource(R.string.stockpile_transfer_to_question, stockpile.name(context)),
			onDismiss = { shoppingListToMerge = null },
			onConfirm = {
				shoppingListToMerge?.let { onMergeShoppingList(it) }
				shoppingListToMerge = null
				onBack(true)
			}
		)
	}

	ShoppingListItemList(
		shoppingList = selected,
		onScan = onScan,
		onNew = onNew,
		onSelect = onSelect,
		onSave = onSave,
		onSaveShoppingList = onSaveShoppingList,
		onFinish = { shoppingList -> shoppingListToMerge = shoppingList }
	)
}
