/*
 * Callback object that navigates the given controller to the stockpile/add route when invoked.
 */
package com.fenletix.stockpile

import androidx.navigation.NavHostController

internal class NavigateToAddStockpile(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("stockpile/add")
    }
}
