/*
 * Confirms deletion of the pending stockpile. It pops the current screen, switches to the first
 * stockpile in the list that differs from the pending one, deletes the pending one and clears the
 * state. first throws NoSuchElementException when no such stockpile exists, which happens after
 * navigateUp has run and before any deletion.
 */
package com.fenletix.stockpile

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.fenletix.android.feature.stockpile.realm.Stockpile

class SwitchStockpileAction(private val navController: NavHostController,
                            private val onSwitch: (Stockpile) -> Unit,
                            private val stockpiles: List<Stockpile>,
                            private val onDeleteStockpile: (Stockpile) -> Unit,
                            private val deleteStockpile: MutableState<Stockpile?>) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
        // Switch to another stockpile before the pending one gets deleted
        stockpiles.first { it != deleteStockpile.value }.let(onSwitch)
        // If nothing is pending, no deletion runs, though the switch above still picked the first
        // stockpile.
        deleteStockpile.value?.let(onDeleteStockpile)
        deleteStockpile.value = null
    }
}
