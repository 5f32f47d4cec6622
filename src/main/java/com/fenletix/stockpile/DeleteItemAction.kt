/*
 * Confirms a pending item deletion: if the shared state holds an item, onDeleteItem receives it,
 * then the state is cleared and the nav controller pops one screen even when nothing was pending.
 */
package com.fenletix.stockpile

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.fenletix.android.feature.stockpile.realm.StockpileItem

class DeleteItemAction(private val onDeleteItem: (StockpileItem) -> Unit,
                       private val navController: NavHostController,
                       private val deleteItem: MutableState<StockpileItem?>) : () -> Unit {
    override fun invoke() {
        deleteItem.value?.let(onDeleteItem)
        deleteItem.value = null
        navController.navigateUp()
    }
}
