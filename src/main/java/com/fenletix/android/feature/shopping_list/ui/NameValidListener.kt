/*
 * Copies each validity result it receives into the given state and has no other effect.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState

class NameValidListener(private val isNameValidState: MutableState<Boolean>) : (Boolean) -> Unit {

	override fun invoke(isValid: Boolean) {
		isNameValidState.value = isValid
	}

}
