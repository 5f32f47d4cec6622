/*
 * Shows the items of one shopping list, picked by the entry's "originId" argument, or navigates up
 * when no list matches. When a list is found, it goes to ShoppingListItemListWrapper together with
 * the stockpile and the save, merge and scan callbacks. New or selected items open item routes
 * built from that list's originId.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.support.toUuidOrNull
import com.fenletix.stockpile.ui.ShoppingListItemListWrapper

class ShoppingListItemsScreen(
    private val navController: NavHostController,
    private val shoppingLists: List<ShoppingList>,
    private val onSaveShoppingListItem: (ShoppingList, () -> ShoppingListItem) -> Unit,
    private val onSaveShoppingList: (() -> ShoppingList) -> Unit,
    private val onMergeShoppingList: (ShoppingList) -> Unit,
    private val onBarcodeScanned: (String) -> Unit,
    private val stockpile: Stockpile,
    private val onBack: (Boolean) -> Unit
) {

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // Null when the argument is absent, is not a valid UUID, or names no list in
        // shoppingLists.
        val shoppingList = entry.arguments?.getString("originId")?.toUuidOrNull()
            ?.let { uuid -> shoppingLists.find { it.originId == uuid } }
        if (shoppingList == null) {
            // With no matching list there is nothing to show, so the screen leaves instead of
            // rendering, once for this entry however often it recomposes.
            LaunchedEffect(Unit) { navController.navigateUp() }
        } else {
            // The new-item route always carries both query parameters, and a null product gives an
            // empty productId, so a barcode "123" yields
            // "shopping_list/item/<originId>/new?productId=&barcode=123". Selecting an item
            // navigates to that item's own originId under the same list.
            ShoppingListItemListWrapper(
                stockpile = stockpile,
                selected = shoppingList,
                onBack = onBack,
                onScan = onBarcodeScanned,
                onNew = { product, barcode ->
                    navController.navigate(
                        "shopping_list/item/${shoppingList.originId}/new?productId=${product?.originId ?: ""}" +
                                "&barcode=$barcode"
                    )
                },
                onSelect = { navController.navigate("shopping_list/item/${shoppingList.originId}/${it.originId}") },
                onSave = onSaveShoppingListItem,
                onSaveShoppingList = onSaveShoppingList,
                onMergeShoppingList = onMergeShoppingList
            )
        }
    }
}
