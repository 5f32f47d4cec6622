/*
 * Stores edited barcode text in shared state, then reports the current isChanged flag through
 * onChanged.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class BarcodeChanged(
	private val onChanged: (Boolean) -> Unit,
	private val barcode: MutableState<String>,
	private val isChanged: State<Boolean>
) : (String) -> Unit {
	override fun invoke(value: String) {
		barcode.value = value
		// Reads isChanged only after barcode has been updated.
		onChanged(isChanged.value)
	}
}
