/*
 * Asks the update callback to raise the current day count by one, using delta 1.
 */
package com.fenletix.stockpile.ui

import androidx.compose.runtime.MutableState

class PlanDaysIncrement(
    private val updateDays: (Int, Int) -> Unit,
    private val daysCount: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() = updateDays.invoke(daysCount.value, 1)
}
