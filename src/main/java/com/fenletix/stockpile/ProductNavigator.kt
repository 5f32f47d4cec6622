/*
 * Navigates to a product's screen, putting the product's originId into the product/ route as a
 * path segment.
 */
package com.fenletix.stockpile

import androidx.navigation.NavHostController

import com.fenletix.android.feature.stockpile.realm.StockpileProduct

internal class ProductNavigator(
    private val navController: NavHostController
) : (StockpileProduct) -> Unit {

    override fun invoke(product: StockpileProduct) {
        navController.navigate("product/${product.originId}")
    }
}
