package com.fenletix.stockpile.ui

class PlanPeopleTextChange(
    private val updatePeople: (Int, Int) -> Unit
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        // Text that is empty, non-numeric or overflows Int is ignored. A valid number goes with a
        // zero delta.
        if (p1.toIntOrNull() != null)
            updatePeople.invoke(p1.toInt(), 0)
    }
}
