package com.fenletix.stockpile.ui

import androidx.compose.runtime.MutableState
import com.fenletix.android.feature.stockpile.realm.Stockpile
import kotlin.math.max

class PlanDaysUpdate(
    private val onSave: (() -> Stockpile) -> Unit,
    private val daysCount: MutableState<Int>,
    private val stockpile: Stockpile
) : Function2<Int, Int, Unit>{
    override fun invoke(p1: Int, p2: Int) {
        // The new count never drops below zero
        val count = max(0, p1 + p2)
        // For example, (0, -1) gives 0 and (5, 1) gives 6. The same value is shown and saved.
        daysCount.value = count
        onSave(PlanStockpileDayCountUpdate(stockpile = stockpile, count = count))
    }
}
