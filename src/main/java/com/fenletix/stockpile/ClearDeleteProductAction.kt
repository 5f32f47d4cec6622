/*
 * Cancels a pending product deletion by resetting the shared state to null; no delete callback
 * runs and navigation is unchanged.
 */
package com.fenletix.stockpile

import androidx.compose.runtime.MutableState
import com.fenletix.android.feature.stockpile.realm.StockpileProduct

class ClearDeleteProductAction(private val deleteProduct: MutableState<StockpileProduct?>) : () -> Unit {
    override fun invoke() {
        deleteProduct.value = null
    }
}
