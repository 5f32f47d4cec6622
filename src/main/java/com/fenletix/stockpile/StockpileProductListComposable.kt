/*
 * Wraps the product list screen as a navigation destination, feeding it the stockpile's products
 * and the current status; the back stack entry is not read.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.ui.StockpileProductList

class StockpileProductListComposable(
    private val stockpile: Stockpile,
    private val status: StockpileStatus,
    private val navController: NavHostController
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke(navBackStackEntry: NavBackStackEntry) {
        // The three navigation handlers are each created from the same controller on every
        // composition and passed in the order the list screen expects.
        StockpileProductList(
            stockpile.products,
            status,
            NavigateToNewItem(navController),
            NavigateToNewProduct(navController),
            NavigateToProduct(navController)
        )
    }

}
