/*
 * Opens the "product/new" route as a no-argument callback.
 */
package com.fenletix.stockpile

import androidx.navigation.NavHostController

class NavigateToNewProduct(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("product/new")
    }
}
