/*
 * Composable barcode-scanning UI built on CameraPermissionWrapper and CameraBarcode.
 * BarcodeDialogScanner shows the camera preview inside an AlertDialog. It stores each detected
 * code in local state and reports it through onScan. With manual entry enabled, a text field edits
 * that same state and an OK button submits it. BarcodeScanner shows only the camera view,
 * forwarding each barcode to onScan and handing its String? result back to CameraBarcode.
 */
package com.fenletix.android.feature.camerax

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.fenletix.android.ui.compose.ValidatedTextField

@Composable
fun BarcodeDialogScanner(
    withManualEntry: Boolean = false,
    onCancel: () -> Unit,
    onScan: (String) -> Unit
) = CameraPermissionWrapper {
    // Shared by the camera callback and the text field, so a scanned code also fills the field; it
    // starts empty, so pressing OK before any scan or typing submits "".
    val barcode = remember { mutableStateOf("") }

    AlertDialog(
        text = {
            CameraBarcode(
                modifier = Modifier.aspectRatio(1f),
                onBarcode = { barcode.value = it; onScan(it); null })
        },
        onDismissRequest = onCancel,
        buttons = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The field appears only when withManualEntry is true and uses a numeric keyboard
                // with autocorrect off.
                if (withManualEntry)
                    ValidatedTextField(
                        barcode.value,
                        { text -> barcode.value = text },
                        { null },
                        Modifier.padding(top = 16.dp),
                        "BARCODE",
                        { },
                        placeholder = { },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.None,
                            autoCorrect = false,
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        )
                    )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End)
                ) {
                    // Cancel calls the same onCancel as dismissing the dialog outside its buttons.
                    Button(onClick = onCancel) { Text("CANCEL") }
                    if (withManualEntry)
                        // Sends whatever the field currently holds, with no check beyond the
                        // field's own validation lambda.
                        Button(onClick = { onScan(barcode.value) }) { Text("OK") }
                }
            }
        }
    )
}


@Composable
fun BarcodeScanner(
    onScan: (String) -> String?
) = CameraPermissionWrapper {
    // Keying remember on onScan rebuilds the wrapper lambda only when a different onScan is
    // passed.
    CameraBarcode(
        onBarcode = remember(onScan) { { barcode -> onScan(barcode) } }
    )
}
