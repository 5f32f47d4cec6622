/*
 * Validity callback that stores each reported quantity validity result in the isQuantityValid
 * state.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.MutableState

internal class QuantityValid(
	private val isQuantityValid: MutableState<Boolean>,
) : (Boolean) -> Unit {

	override fun invoke(isValid: Boolean) {
		this.isQuantityValid.value = isValid
	}

}
