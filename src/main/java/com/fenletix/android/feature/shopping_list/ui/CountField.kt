/*
 * Composable count input that shows the shared Int count as text, writes edits back through
 * CountChanged and reports validity through CountValidChanged. The count, isChanged and
 * isCountValid states all belong to the caller, so the field keeps no state of its own. It needs a
 * RowScope because it sizes itself with weight inside that row.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign

import com.fenletix.android.ui.compose.ValidatedTextField
import com.fenletix.android.ui.compose.Validations

class CountField(
	private val count: MutableState<Int>,
	private val onChanged: (Boolean) -> Unit,
	private val isChanged: State<Boolean>,
	private val isCountValid: MutableState<Boolean>
) {
	@Composable
	operator fun invoke(scope: RowScope) {
		with(scope) {
			// The shown text always comes back from the Int, so clearing the field stores 0 and
			// the field then displays "0".
			ValidatedTextField(value = count.value.toString(),
				onValueChange = remember(count, onChanged, isChanged) { CountChanged(onChanged, count, isChanged) },
				validation = Validations.NUMBER,
				modifier = Modifier.weight(1.0f),
				testTag = "COUNT",
				onValidChange = remember(isCountValid) { CountValidChanged(isCountValid) },
				textStyle = TextStyle(textAlign = TextAlign.Center),
				label = { Text("Count") },
				keyboardOptions = KeyboardOptions(
					keyboardType = KeyboardType.Number,
					capitalization = KeyboardCapitalization.None,
					autoCorrect = false,
					imeAction = ImeAction.Next
				))
		}
	}
}
