/*
 * Composable scanner icon that sets the shared showScanner flag to true through ShowScannerOpen
 * when it is clicked.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class ScanCodeButton(private val showScanner: MutableState<Boolean>) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		Icon(
			imageVector = Icons.Filled.QrCodeScanner,
			contentDescription = "Scan code",
			modifier = Modifier.clickable(onClick = remember(showScanner) { ShowScannerOpen(showScanner) }))
	}
}
