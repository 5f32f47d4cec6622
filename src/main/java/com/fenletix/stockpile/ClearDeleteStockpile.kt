/*
 * Callback object that, when invoked, clears the held stockpile by setting the shared state to
 * null.
 */
package com.fenletix.stockpile

import androidx.compose.runtime.MutableState
import com.fenletix.android.feature.stockpile.realm.Stockpile

internal class ClearDeleteStockpile(private val deleteStockpile: MutableState<Stockpile?>) : () -> Unit {
    override fun invoke() {
        deleteStockpile.value = null
    }
}
