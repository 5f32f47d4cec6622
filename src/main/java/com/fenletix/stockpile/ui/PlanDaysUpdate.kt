/*
 * Clamps count plus delta at zero, stores the result in daysCount, and passes onSave a deferred
 * action that writes it to the stockpile.
 */
package com.fenletix.stockpile.ui

import androidx.compose.runtime.MutableState
import com.fenletix.android.feature.stockpile.realm.Stockpile
import kotlin.math.max

class PlanDaysUpdate(
    private val onSave: (() -> Stockpile) -> Unit,
    private val daysCount: MutableState<Int>,
    private val stockpile: Stockpile
) : Function2<Int, Int, Unit>{
    override fun invoke(count: Int, delta: Int) {
        // The new count never drops below zero
        val newCount = max(0, count + delta)
        // For example, count 0 with delta -1 gives max(0, -1), so 0 is stored.
        daysCount.value = newCount
        onSave(PlanStockpileDayCountUpdate(stockpile = stockpile, count = newCount))
    }
}
