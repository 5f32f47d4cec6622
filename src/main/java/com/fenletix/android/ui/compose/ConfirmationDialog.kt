/*
 * Shows a Material yes/no alert dialog whose header puts an icon before the title. The string
 * overload wraps its text in a Text composable and delegates to the overload taking composable
 * content, which builds the AlertDialog. Pressing "No" runs onReject when one is supplied and
 * otherwise onDismiss, the same callback used for dismiss requests such as back presses or outside
 * taps.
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
import androidx.compose.material.icons.filled.Help
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun ConfirmationDialog(title: String,
                       content: String,
                       icon: ImageVector = Icons.Filled.Help,
                       allowConfirm: Boolean = true,
                       onDismiss: () -> Unit = {},
                       onReject: (() -> Unit)? = null,
                       onConfirm: () -> Unit) {
	ConfirmationDialog(title = title,
					   content = {
						   Text(text = content)
					   }, icon = icon, allowConfirm = allowConfirm, onDismiss = onDismiss, onReject = onReject,
					   onConfirm = onConfirm)
}

@Composable
fun ConfirmationDialog(title: String,
                       content: @Composable () -> Unit,
                       icon: ImageVector = Icons.Filled.Help,
                       allowConfirm: Boolean = true,
                       onDismiss: () -> Unit = {},
                       onReject: (() -> Unit)? = null,
                       onConfirm: () -> Unit) {
	AlertDialog(
			onDismissRequest = onDismiss,
			confirmButton = {
				Button(onClick = onConfirm, enabled = allowConfirm) {
					// With allowConfirm false the button is disabled, so onConfirm cannot fire
					// from here.
					Text(text = "Yes")
				}
			},
			dismissButton = {
				Button(onClick = {
					if (onReject != null) {
						onReject()
					} else {
						// Without onReject, "No" behaves like a plain dismissal.
						onDismiss()
					}
				}) {
					Text(text = "No")
				}
			},
			title = {
				Row(horizontalArrangement = Arrangement.Start) {
					// The title doubles as the icon's accessibility description.
					Icon(imageVector = icon, contentDescription = title)
					Text(text = title, modifier = Modifier.padding(start = 8.dp))
				}
			},
			text = content)
}
