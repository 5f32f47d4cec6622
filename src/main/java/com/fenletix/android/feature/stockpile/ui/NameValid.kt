/*
 * Validity callback that stores each reported name validity result in the isNameValid state.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.MutableState

internal class NameValid(
	private val isNameValid: MutableState<Boolean>,
) : (Boolean) -> Unit {

	override fun invoke(isValid: Boolean) {
		this.isNameValid.value = isValid
	}

}
