/*
 * Renders all shopping lists through the ShoppingList composable. Selecting one navigates to the
 * "shopping_list/<originId>/items" route for that list, and deletion is passed straight to the
 * given callback.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.ui.ShoppingList

class ShoppingListsScreen(
    private val shoppingLists: List<ShoppingList>,
    private val navController: NavHostController,
    private val onDeleteShoppingList: (ShoppingList) -> Unit
) {

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        ShoppingList(
            entities = shoppingLists,
            onSelect = { shoppingList -> navController.navigate("shopping_list/${shoppingList.originId}/items") },
            onDelete = onDeleteShoppingList
        )
    }
}
