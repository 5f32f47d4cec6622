/*
 * Cancels a pending item deletion by setting the shared state back to null, deleting nothing.
 */
package com.fenletix.stockpile

import androidx.compose.runtime.MutableState
import com.fenletix.android.feature.stockpile.realm.StockpileItem

class ClearDeleteItemAction(private val deleteItem: MutableState<StockpileItem?>) : () -> Unit {
    override fun invoke() {
        deleteItem.value = null
    }
}
