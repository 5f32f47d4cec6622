/*
 * Draws a numeric text field for the planned number of people that takes its weighted share of a
 * row and marks the fourth intro showcase step. Typed text goes to a PlanPeopleTextChange, which
 * passes only text that parses as an integer to the update callback, with a delta of zero. The
 * value given to the field is always read from peopleCount, so what is shown follows that state
 * and the callback that writes it.
 */
package com.fenletix.stockpile.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import com.fenralin.lib.showcase.IntroShowCaseScope
import com.fenletix.android.ui.compose.ValidatedTextField
import com.fenletix.android.ui.compose.Validations

@Composable
fun RowScope.PlanPeopleField(
    introScope: IntroShowCaseScope,
    updatePeople: (Int, Int) -> Unit,
    peopleCount: MutableState<Int>
) {
    // A weight of 1 shares the row's leftover width with the row's other weighted children.
    val modifier = Modifier.weight(1f)
    // The change handler is kept across recompositions until the update callback changes
    val onValueChange = remember(updatePeople) { PlanPeopleTextChange(updatePeople) }
    ValidatedTextField(
        value = peopleCount.value.toString(),
        onValueChange = onValueChange,
        validation = Validations.NUMBER,
        modifier = with(introScope) {
            // Index 3 places this field just before the days field at index 4 in the showcase
            // order.
            modifier.introShowCaseTarget(
                index = 3,
                content = LandingPagePeopleShowcase
            )
        },
        textStyle = TextStyle(
            textAlign = TextAlign.Center
        ),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = false,
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        label = LandingPagePeopleLabel
    )
}
