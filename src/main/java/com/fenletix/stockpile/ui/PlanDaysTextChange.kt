/*
 * Forwards typed text as a day count with delta zero; empty or non-integer text is dropped.
 */
package com.fenletix.stockpile.ui

class PlanDaysTextChange(
    private val updateDays: (Int, Int) -> Unit
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        if (text.toIntOrNull() != null)
            updateDays.invoke(text.toInt(), 0)
    }
}
