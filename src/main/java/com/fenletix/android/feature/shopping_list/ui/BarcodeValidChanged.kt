/*
 * Validity callback that copies each reported barcode validity into the shared isBarcodeValid
 * state.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState

class BarcodeValidChanged(private val isBarcodeValid: MutableState<Boolean>) : (Boolean) -> Unit {
	override fun invoke(value: Boolean) {
		isBarcodeValid.value = value
	}
}
