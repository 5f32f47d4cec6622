/*
 * Action that sets showScanner to true; ScannerIcon uses it as its click handler.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.MutableState

internal class ShowScannerOn(
	private val showScanner: MutableState<Boolean>,
) : () -> Unit {

	override fun invoke() {
		this.showScanner.value = true
	}

}
