/*
 * Asks the update callback to lower the current people count by one, using delta -1.
 */
package com.fenletix.stockpile.ui

import androidx.compose.runtime.MutableState

class PlanPeopleDecrement(
    private val updatePeople: (Int, Int) -> Unit,
    private val peopleCount: MutableState<Int>
) : Function0<Unit> {
    override fun invoke()  =
        updatePeople.invoke(peopleCount.value, -1)

}
