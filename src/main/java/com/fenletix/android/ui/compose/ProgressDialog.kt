/*
 * Shows a button-less modal dialog with a circular progress indicator beside a message in its
 * title row. Progress arrives as a whole-number percentage.
 */
package com.fenletix.android.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * onDismiss defaults to a no-op, so a dismiss request does nothing unless the caller supplies a
 * handler. A progress of 40 becomes 0.4f for the indicator.
 */
@Composable
fun ProgressDialog(progress: Int, message: String, onDismiss: () -> Unit = {}) = AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = {},
    dismissButton = {},
    title = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Negative progress shows an indeterminate indicator
            if (progress < 0) CircularProgressIndicator()
            else CircularProgressIndicator(progress = progress.toFloat() / 100f)
            // Start padding keeps the message clear of the indicator.
            Text(text = message, modifier = Modifier.padding(start = 16.dp))
        }
    }
)
