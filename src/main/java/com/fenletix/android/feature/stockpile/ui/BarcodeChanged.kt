/*
 * Text-change handler that writes the entered barcode into shared Compose state, then passes the
 * current isChanged value to onChanged.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class BarcodeChanged(
	private val onChanged: (Boolean) -> Unit,
	private val barcode: MutableState<String?>,
	private val isChanged: State<Boolean>,
) : (String) -> Unit {

	override fun invoke(text: String) {
		this.barcode.value = text
		this.onChanged(this.isChanged.value)
	}

}
