/*
 * Opens the new-item route with the product's originId as productId, so the new item starts with
 * that product set.
 */
package com.fenletix.stockpile

import androidx.navigation.NavHostController
import com.fenletix.android.feature.stockpile.realm.StockpileProduct

class NavigateToNewItem(private val navController: NavHostController) : (StockpileProduct) -> Unit {
    override fun invoke(product: StockpileProduct) {
        navController.navigate("item/new?productId=${product.originId}")
    }
}
