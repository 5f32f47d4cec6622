/*
 * Shows a modal alert with the duplicate-subscription title and message resources and a single OK
 * button at the end of its row. The button is the only way out, and it calls the caller's
 * onDismiss.
 */
package com.fenletix.logbook.feature.billing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenletix.logbook.feature.billing.R

/**
 * Holds no state: the caller decides whether the dialog shows and must stop composing it once
 * onDismiss runs.
 */
@Composable
fun MultipleSubscriptionsWarningComposeDialog(
    onDismiss: () -> Unit
) {
    // Back press and outside taps do nothing, so the dialog closes only through the OK button,
    // which calls onDismiss.
    AlertDialog(
        onDismissRequest = {},
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End)
            ) {
                // The test tag lets UI tests find this button.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.testTag("OK")
                ) {
                    // The platform's own OK string is localised by the system, so no app resource
                    // is needed for the label.
                    Text(stringResource(android.R.string.ok))
                }
            }
        },
        title = {
            Text(stringResource(R.string.billing_duplicate_subscription_title))
        },
        text = {
            Text(stringResource(R.string.billing_duplicate_subscription_message))
        }
    )
}
