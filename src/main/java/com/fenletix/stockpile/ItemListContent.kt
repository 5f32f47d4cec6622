/*
 * Shows the stockpile item list full-screen, with the list type taken from the "type" route
 * argument. Each list action is wired to a navigation route, such as creating an item, opening an
 * item or the navigators for shopping lists and products.
 */
package com.fenletix.stockpile

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenletix.android.feature.stockpile.model.StockpileItemListType
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.ui.StockpileItemList

class ItemListContent(private val stockpile: Stockpile,
                      private val status: StockpileStatus,
                      private val onSaveItem: WithStockpileItem,
                      private val applicationContext: Context,
                      private val navController: NavHostController) {

    @ExperimentalAnimationApi
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // A missing "type" means ALL. A value that names no StockpileItemListType constant makes
        // valueOf throw IllegalArgumentException.
        val type = backStackEntry.arguments
            ?.getString("type")
            ?.let(StockpileItemListType::valueOf)
            ?: StockpileItemListType.ALL
        Box(modifier = Modifier.fillMaxSize()) {
            StockpileItemList(stockpile, stockpile.products, stockpile.items, status, type,
                NewShoppingListNavigator(applicationContext, stockpile, navController), ProductNavigator(navController),
                { navController.navigate("item/new?productId=${it?.originId}") },
                { navController.navigate("item/${it.originId}") },
                onSaveItem)
        }
    }
}
