/*
 * Draws an outlined text field whose error state and message come from a validation function that
 * returns a string resource id, or null when the value is valid. Validation runs on every
 * recomposition, so the message always matches the current value. A change of validity is reported
 * through a keyed effect, not on each keystroke.
 */
package com.fenletix.android.ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle

/**
 * A text field checking its value with [validation] (see [Validations]): an error shows the
 * validator's text below the field, tagged "[testTag]_ERROR", and [onValidChange] hears each
 * change of validity, starting with the first one.
 */
@Composable
fun ValidatedTextField(
	value: String,
	onValueChange: (String) -> Unit,
	validation: (String) -> Int? = { null },
	modifier: Modifier = Modifier,
	testTag: String = "TEXT_FIELD",
	onValidChange: (Boolean) -> Unit = {},
	label: @Composable (() -> Unit)? = null,
	placeholder: @Composable (() -> Unit)? = null,
	trailingIcon: @Composable (() -> Unit)? = null,
	isError: Boolean = false,
	enabled: Boolean = true,
	readOnly: Boolean = false,
	textStyle: TextStyle = LocalTextStyle.current,
	keyboardOptions: KeyboardOptions = KeyboardOptions.Default
) {
	// A non-null result is used as a string resource id by the Text below.
	val error = validation(value)
	// Keyed on the Boolean, so the effect restarts only when validity flips: if "1" and then "12"
	// both validate to null, the key stays true and onValidChange runs only once, on first
	// composition.
	LaunchedEffect(error == null) { onValidChange(error == null) }
	Column(modifier = modifier) {
		// An error from the caller's isError or from validation both turn the field red. isError
		// alone shows no message below.
		OutlinedTextField(
			value = value,
			onValueChange = onValueChange,
			modifier = Modifier.fillMaxWidth().testTag(testTag),
			enabled = enabled,
			readOnly = readOnly,
			textStyle = textStyle,
			label = label,
			placeholder = placeholder,
			trailingIcon = trailingIcon,
			isError = isError || error != null,
			keyboardOptions = keyboardOptions)
		if (error != null) {
			Text(text = stringResource(error),
				modifier = Modifier.testTag("${testTag}_ERROR"),
				color = MaterialTheme.colors.error,
				style = MaterialTheme.typography.caption)
		}
	}
}
