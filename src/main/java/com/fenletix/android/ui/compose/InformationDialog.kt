/*
 * Shows a modal information dialog with an icon and title side by side, a body text, and one
 * button labelled from the understood string resource; both that button and any outside dismissal
 * request call the same onDismiss callback.
 */
package com.fenletix.android.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun InformationDialog(
        title: String,
        content: String,
        icon: ImageVector = Icons.Filled.Info,
        onDismiss: () -> Unit = {},
) {
    // The confirm slot is left empty, so the only button sits in the dismiss slot. The default
    // onDismiss does nothing, so the caller must stop composing this dialog to hide it.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { Button(onClick = onDismiss) { Text(stringResource(R.string.understood)) } },
        title = {
            Row(horizontalArrangement = Arrangement.Start) {
                Icon(imageVector = icon, contentDescription = title)
                Text(text = title, modifier = Modifier.padding(start = 8.dp))
            }
        },
        text = { Text(content) },
    )
}
