/*
 * Passes the showcase scope and the add, remove and find callbacks straight through to
 * BarcodeScanner.
 */
package com.fenletix.stockpile.ui

import androidx.compose.runtime.Composable
import com.fenralin.lib.showcase.IntroShowCaseScope

@Composable
internal fun BarcodeScannerComposable(
		introShowCaseScope: IntroShowCaseScope,
		onAdd: () -> Unit,
		onRemove: () -> Unit,
		onFind: () -> Unit
) = BarcodeScanner(
			introShowCaseScope,
			onAdd,
			onRemove,
			onFind
	)
