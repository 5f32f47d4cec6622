package com.fenletix.stockpile.ui

import androidx.compose.runtime.Composable
import com.fenralin.lib.showcase.IntroShowCaseScope

/**
 * Wraps BarcodeScanner so its callbacks can be passed as one composable lambda.
 */
internal class BarcodeScannerComposable(
		private val introShowCaseScope: IntroShowCaseScope,
		private val onAdd: () -> Unit,
		private val onRemove: () -> Unit,
		private val onFind: () -> Unit
) : @Composable () -> Unit {
	@Composable
	override fun invoke() = BarcodeScanner(
			introShowCaseScope,
			onAdd,
			onRemove,
			onFind
	)
}
