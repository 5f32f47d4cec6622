/*
 * Switches to the chosen stockpile through the callback before navigating to the home route.
 */
package com.fenletix.stockpile

import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import com.fenletix.android.feature.stockpile.realm.Stockpile

internal class SwitchAndNavigateHome(
    private val onSwitch: (Stockpile) -> Unit,
    private val navController: NavHostController
) : (Stockpile) -> Unit {
    override fun invoke(stockpile: Stockpile) {
        onSwitch.invoke(stockpile)
        navController.navigate("home", navOptions {
            // Popping up to home with inclusive removes the existing home entry and everything
            // above it, leaving one fresh home entry on top.
            popUpTo("home") {
                inclusive = true
            }
        })
    }
}
