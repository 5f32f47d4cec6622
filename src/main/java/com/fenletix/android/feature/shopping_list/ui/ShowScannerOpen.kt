/*
 * Click handler that sets showScanner to true; nothing in this class sets it back.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState

class ShowScannerOpen(private val showScanner: MutableState<Boolean>) : () -> Unit {
	override fun invoke() {
		showScanner.value = true
	}
}
