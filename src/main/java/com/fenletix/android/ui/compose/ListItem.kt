/*
 * Draws one row of a list: an optional leading icon, checkbox or radio button, a bold title with
 * up to two extra lines, an optional validated text field with a suffix, and up to three trailing
 * icons or buttons. ToListItem takes the title, lines and click data from an ItemData receiver and
 * passes everything on to ListItem, which builds the row. ListItem uses ListItemButton for each
 * trailing entry that has an action. Every interactive or text part gets a test tag built from
 * tagPrefix, such as "ROW_TITLE" for prefix "ROW".
 */
package com.fenletix.android.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.OutlinedButton
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenletix.android.ui.compose.model.ItemData

@Composable
fun ListItem(
	tagPrefix: String,
	title: String,
	titlePrefix: String = "",
	titleStyle: TextStyle? = null,
	icon: (@Composable () -> Unit)? = null,
	line1: String? = null,
	line2: String? = null,
	backgroundColor: Color? = null,
	isEnabled: Boolean = true,
	isChecked: Boolean = false,
	onChecked: ((Boolean) -> Unit)? = null,
	onSelected: (() -> Unit)? = null,
	value: String? = null,
	isValueEnabled: Boolean = true,
	onValueChange: ((String) -> Unit) = {},
	onValidate: ((String) -> Int?) = { _ -> null },
	onValid: ((Boolean) -> Unit) = {},
	errorIcon: Boolean = false,
	keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
	suffix: String? = null,
	onClick: ((Any?) -> Unit)? = null,
	button1: Pair<ImageVector, (() -> Unit)?>? = null,
	button2: Pair<ImageVector, (() -> Unit)?>? = null,
	button3: Pair<ImageVector, (() -> Unit)?>? = null,
	data: Any? = null
) {
	// Each modifier is added only when its argument is set, so a row with no onClick is not
	// clickable. A click passes the row's data to onClick, which tells the caller which row was
	// tapped.
	var mod: Modifier = Modifier
	if (backgroundColor != null) {
		mod = mod.background(backgroundColor)
	}
	if (onClick != null) {
		mod = mod.clickable { onClick(data) }
	}
	// The prefix is joined with no separator, so "* " and "Name" give "* Name". The default empty
	// prefix leaves the title unchanged.
	val titleText = "$titlePrefix$title"

	Column(modifier = mod) {
		Row(modifier = Modifier
			.padding(horizontal = 8.dp, vertical = 8.dp)
			.fillMaxWidth(),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically) {
			icon?.invoke()

			if (onChecked != null) {
				// The local state lets the box flip as soon as it is tapped, before the caller
				// reacts. Keying remember on isChecked resets it whenever the caller passes a new
				// value. For example, with isChecked false, a tap shows true and calls
				// onChecked(true); a later recomposition with false turns the box off again.
				val (checked, setChecked) = remember(isChecked) { mutableStateOf(isChecked) }
				// Turning off minimum touch-target enforcement keeps the control at its own size
				// instead of padding it out, so the rows stay compact.
				CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
					Checkbox(checked = checked, onCheckedChange = {
						setChecked(it)
						onChecked(it)
					}, modifier = Modifier
						.padding(0.dp)
						.testTag(tag = "${tagPrefix}_CHECKBOX"),
						enabled = isEnabled)
				}
			}
			// The radio button has no local state, so it shows exactly isChecked. It changes only
			// when the caller recomposes with a new value. If both onChecked and onSelected are
			// set, both controls appear.
			if (onSelected != null) {
				CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
					RadioButton(selected = isChecked,
						onClick = onSelected,
						modifier = Modifier.padding(0.dp),
						enabled = isEnabled)
				}
			}

			// The text column takes weight 1f. When the value row is also shown with the same
			// weight, the two split the leftover width equally.
			Column(modifier = Modifier
				.padding(start = 8.dp)
				.weight(1f),
				verticalArrangement = Arrangement.Top) {
				Text(text = titleText,
					modifier = Modifier.testTag(tag = "${tagPrefix}_TITLE"),
					fontWeight = FontWeight.Bold,
					style = titleStyle ?: LocalTextStyle.current)
				// Null, empty or blank lines are skipped entirely, so "  " draws nothing and
				// creates no tagged node.
				line1?.takeIf { it.isNotBlank() }?.let {
					Text(text = it,
						modifier = Modifier.testTag(tag = "${tagPrefix}_LINE_1"))
				}
				line2?.takeIf { it.isNotBlank() }?.let {
					Text(text = it,
						modifier = Modifier.testTag(tag = "${tagPrefix}_LINE_2"))
				}
			}

			// The field appears whenever value is non-null, even for an empty string. Its text is
			// right-aligned, toward the suffix.
			if (value != null) {
				Row(modifier = Modifier
					.weight(1f)
					.padding(start = 8.dp),
					horizontalArrangement = Arrangement.End,
					verticalAlignment = Alignment.CenterVertically) {
					ValidatedTextField(value = value,
						onValueChange = onValueChange,
						validation = onValidate,
						modifier = Modifier.weight(1f),
						testTag = "${tagPrefix}_VALUE",
						onValidChange = onValid,
						isError = errorIcon,
						enabled = isValueEnabled,
						textStyle = TextStyle(textAlign = TextAlign.Right),
						keyboardOptions = keyboardOptions)
					if (suffix != null) {
						Text(text = suffix,
							modifier = Modifier.wrapContentWidth())
					}
				}
			}

			// A pair with an action becomes a tagged, clickable ListItemButton. A pair with a null
			// action draws only an untagged, inert icon.
			button1?.let {
				if (it.second != null) ListItemButton(icon = it.first, testTag = "${tagPrefix}_BUTTON_1", onClick = it.second!!) else Icon(it.first, "")
			}
			button2?.let {
				if (it.second != null) ListItemButton(icon = it.first, testTag = "${tagPrefix}_BUTTON_2", onClick = it.second!!) else Icon(it.first, "")
			}
			button3?.let {
				if (it.second != null) ListItemButton(icon = it.first, testTag = "${tagPrefix}_BUTTON_3", onClick = it.second!!) else Icon(it.first, "")
			}
		}
	}
}

/**
 * Shows a 36dp outlined button with no content padding, so the icon sits inside the small square.
 * The tag is applied before the start padding. The icon has an empty content description.
 */
@Composable
fun ListItemButton(icon: ImageVector, testTag: String = "LIST_ITEM_BUTTON", onClick: () -> Unit) {
	OutlinedButton(onClick = onClick,
		modifier = Modifier
			.testTag(tag = testTag)
			.padding(start = 8.dp)
			.size(36.dp),
		shape = RoundedCornerShape(5.dp),
		colors = ButtonDefaults.outlinedButtonColors(),
		contentPadding = PaddingValues(0.dp)) {
		Icon(icon, "")
	}
}

/**
 * A non-null title, line1 or line2 argument replaces the receiver's value, and null falls back to
 * it. Passing "" for line1 therefore hides the receiver's line1, because ListItem skips blank
 * lines. The click data always comes from the receiver.
 */
@Composable
fun ItemData<*>.ToListItem(
	tagPrefix: String,
	title: String? = null,
	titlePrefix: String = "",
	titleStyle: TextStyle? = null,
	icon: (@Composable () -> Unit)? = null,
	line1: String? = null,
	line2: String? = null,
	backgroundColor: Color? = null,
	isEnabled: Boolean = true,
	isChecked: Boolean = false,
	onChecked: ((Boolean) -> Unit)? = null,
	onSelected: (() -> Unit)? = null,
	value: String? = null,
	isValueEnabled: Boolean = true,
	onValueChange: ((String) -> Unit) = {},
	onValidate: ((String) -> Int?) = { _ -> null },
	onValid: ((Boolean) -> Unit) = {},
	errorIcon: Boolean = false,
	keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
	suffix: String? = null,
	button1: Pair<ImageVector, (() -> Unit)?>? = null,
	button2: Pair<ImageVector, (() -> Unit)?>? = null,
	button3: Pair<ImageVector, (() -> Unit)?>? = null,
	onClick: ((Any?) -> Unit)? = null
) {
	ListItem(tagPrefix = tagPrefix,
		title = title ?: this.title,
		titlePrefix = titlePrefix,
		titleStyle = titleStyle,
		icon = icon,
		line1 = line1 ?: this.line1,
		line2 = line2 ?: this.line2,
		backgroundColor = backgroundColor,
		isEnabled = isEnabled,
		isChecked = isChecked,
		onChecked = onChecked,
		onSelected = onSelected,
		value = value,
		isValueEnabled = isValueEnabled,
		onValueChange = onValueChange,
		onValidate = onValidate,
		onValid = onValid,
		errorIcon = errorIcon,
		keyboardOptions = keyboardOptions,
		suffix = suffix,
		onClick = onClick,
		button1 = button1,
		button2 = button2,
		button3 = button3,
		data = this.data
	)
}
