package com.fenletix.android.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontStyle

@Composable
fun <T : Any> DropDown(
    options: List<T>,
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    selectedValue: T? = null,
    stringGetter: (T) -> String = { it.toString() },
    textGetter: (@Composable (T?) -> Unit)? = null,
    isClickable: (T?) -> Boolean = { true },
    label: (@Composable () -> Unit)? = null,
    addText: String? = null,
    isReadOnly: Boolean = false,
    testTag: String? = null,
    onAdd: (() -> Unit)? = null,
    onValueChange: (T) -> Unit
) {
    // A non-null selectedValue takes precedence; if it is not in options, selectedIndex is used
    // instead. For options [a, b, c], selectedValue b gives 1, and z gives selectedIndex. Worked
    // out at each composition, as options may be a live list whose content changes.
    val selectedPosition =
            if (selectedValue != null) {
                options.indexOf(selectedValue).takeIf { it >= 0 } ?: selectedIndex
            } else {
                selectedIndex
            }
    // Keyed on the inputs and the selected option's current label, so new options, a new selection
    // from the caller or a renamed selection replace the locally picked text. An out-of-range
    // position, such as -1 or options.size, shows "".
    val selectedLabel = options.getOrNull(selectedPosition)?.let(stringGetter)
    var value by remember(options, selectedPosition, selectedValue, selectedIndex, selectedLabel) {
        mutableStateOf(
            if (selectedPosition >= 0 && options.size > selectedPosition) {
                stringGetter(options[selectedPosition])
            } else {
                ""
            }
        )
    }
    var isExpanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = isExpanded,
        onExpandedChange = { if (!isReadOnly) isExpanded = !isExpanded },
        modifier = modifier
    ) {
        // The field is read-only, so its text changes only through menu picks.
        TextField(
            value = value,
            onValueChange = { },
            modifier = Modifier.fillMaxWidth().testTag(testTag ?: "DROPDOWN"),
            readOnly = true,
            label = label,
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(
                    expanded = isExpanded
                )
            },
            colors = ExposedDropdownMenuDefaults.textFieldColors()
        )
        ExposedDropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false }
        ) {
            // A trailing null entry stands for the "add" item
            val items: List<T?> = if (addText != null && onAdd != null) options + listOf(null) else options
            items.forEach { option ->
                DropdownMenuItem(
                    onClick = {
                        if (isClickable(option)) {
                            // A null option is the trailing "add" entry. isClickable is also asked
                            // about it, with null.
                            if (option != null) {
                                // Set locally so the field shows the pick even before the caller
                                // passes a new selection back.
                                value = stringGetter(option)
                                isExpanded = false
                                onValueChange(option)
                            } else {
                                isExpanded = false
                                onAdd?.invoke()
                            }
                        }
                    }
                ) {
                    // textGetter receives null for the "add" entry and must render it itself.
                    if (textGetter != null) textGetter.invoke(option)
                    else Text(
                        text = (if (option != null) stringGetter(option) else null) ?: addText ?: "",
                        fontStyle = if (option != null) FontStyle.Normal else FontStyle.Italic
                    )
                }
            }
        }
    }
}
