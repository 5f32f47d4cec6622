package com.fenletix.stockpile.ui

class PlanDaysTextChange(
    private val updateDays: (Int, Int) -> Unit
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        // Text that is empty, non-numeric or overflows Int is ignored. A valid number goes with a
        // zero delta.
        if (p1.toIntOrNull() != null)
            updateDays.invoke(p1.toInt(), 0)
    }
}
