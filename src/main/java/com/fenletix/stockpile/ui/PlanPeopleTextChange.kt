/*
 * Forwards typed text as a people count with delta zero; empty or non-integer text is dropped.
 */
package com.fenletix.stockpile.ui

class PlanPeopleTextChange(
    private val updatePeople: (Int, Int) -> Unit
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        if (text.toIntOrNull() != null)
            updatePeople.invoke(text.toInt(), 0)
    }
}
