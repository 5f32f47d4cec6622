/*
 * Opens the detail route of an existing product, with its originId as the path segment.
 */
package com.fenletix.stockpile

import androidx.navigation.NavHostController
import com.fenletix.android.feature.stockpile.realm.StockpileProduct

class NavigateToProduct(private val navController: NavHostController) : (StockpileProduct) -> Unit {
    override fun invoke(product: StockpileProduct) {
        navController.navigate("product/${product.originId}")
    }
}
