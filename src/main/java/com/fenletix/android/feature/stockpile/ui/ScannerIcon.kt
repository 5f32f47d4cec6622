/*
 * Composable scanner icon: a clickable scanner glyph with a localized content description, whose
 * tap sets showScanner to true.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fenletix.android.feature.stockpile.R

/**
 * Barcode scanner icon to show scanner
 */
@Suppress("ktlint:standard:function-naming")
@Composable
internal fun ScannerIcon(showScanner: MutableState<Boolean>) {
	// remember, keyed on showScanner, keeps one ShowScannerOn across recompositions, so clickable
	// gets a stable handler. A new state object gets a new handler.
	val onClick = remember(showScanner) { ShowScannerOn(showScanner) }
	Icon(
		imageVector = Icons.Filled.QrCodeScanner,
		contentDescription = stringResource(R.string.barcode_scan),
		modifier = Modifier.clickable(onClick = onClick),
	)
}
