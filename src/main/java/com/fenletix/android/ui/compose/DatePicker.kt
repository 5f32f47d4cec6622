package com.fenletix.android.ui.compose

import android.app.DatePickerDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Dateinfeld-Widget, welches einen Kalender-Dialog öffnet und ein Datum bearbeiten kann.
 *
 * @param value Das Dateum, welches initial angezeigt wird
 * @param modifier Optional Jetpack Compose Modifier which needs to be applied
 * @param testTag Optional the value for identifying this field in the ui tests
 * @param label Optional the label that is shown in the textfield
 * @param placeholder Optional the placeholder text shown when the date is empty
 * @param isOptional Whether to allow an "empty value" that makes the input field empty
 * @param isImmutable Whether to prevent the textfield's value to change
 * @param isError Wheter to show the input field as "Error"
 * @param onClear Optional callback when the value is cleared by clicking on the clear icon (x)
 * @param onSet Callback when a new value has been set by the picker
 */
@Composable
fun DatePicker(value: Date,
               modifier: Modifier = Modifier,
               testTag: String = "DATE_PICKER",
               label: @Composable (() -> Unit)? = null,
               placeholder: @Composable (() -> Unit)? = null,
               isOptional: Boolean = false,
               isImmutable: Boolean = false,
               isError: Boolean = false,
               onClear: ((Date) -> Unit)? = null,
               onSet: (Date) -> Unit) {
    val context = LocalContext.current

    val dateFormat = DateFormat.getDateInstance()
    // Keyed on value, so a new value from the caller resets the local state; until then the field
    // shows the date picked in the dialog.
    val (date, setDate) = remember(value) { mutableStateOf(value) }

    // Dates up to one day (86400000 ms) after the epoch count as "empty" for optional fields
    val dateString by remember(date) {
        derivedStateOf {
            (if (isOptional && date.time <= 86400000L) null else dateFormat.format(date)) ?: ""
        }
    }

    // Rebuilt on each recomposition; the dialog callback below writes into this same instance.
    val calendar = Calendar.getInstance()
        .apply {
            timeZone = TimeZone.getDefault()
            // An optional field holding an "empty" date opens the dialog on today rather than on
            // the epoch.
            time = if (isOptional && date.time <= 86400000L) Date() else date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    val dialog = DatePickerDialog(
        context,
        { _, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            // DatePickerDialog reports the month zero-based, as Calendar.MONTH expects, so no
            // conversion is needed.
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // When immutable, the shown date stays unchanged, but onSet still reports the pick to
            // the caller.
            if (!isImmutable) setDate(calendar.time)
            onSet(calendar.time)
        },
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH),
    )
    // Disabled and read-only, so the text cannot be typed; the clickable modifier opening the
    // dialog is the only way to edit.
    TextField(modifier = modifier
            .testTag(testTag)
            .clickable { dialog.show() },
        value = dateString,
        onValueChange = { },
        enabled = false,
        readOnly = true,
        label = label,
        placeholder = placeholder,
        trailingIcon = {
            if (isOptional) {
                Icon(imageVector = Icons.Filled.Clear,
                    modifier = Modifier
                        .size(20.dp, 20.dp)
                        .clickable {
                            // With onClear given, the local state is left alone and the caller
                            // gets the current date.
                            if (onClear != null) onClear.invoke(date)
                            else {
                                // Date(0L) falls inside the one-day "empty" window, so the field
                                // then shows blank.
                                if (!isImmutable) setDate(Date(0L))
                                onSet.invoke(Date(0L))
                            }
                        },
                    contentDescription = null,
                    tint = MaterialTheme.colors.onSurface)
            } else {
                // The icon for required fields has no click handler of its own.
                Icon(imageVector = Icons.Filled.DateRange,
                    modifier = Modifier.size(20.dp, 20.dp),
                    contentDescription = null,
                    tint = MaterialTheme.colors.onSurface)
            }
        },
        isError = isError,
        singleLine = true)
}
