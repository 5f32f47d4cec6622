/*
 * Validity callback that copies each reported count validity into the shared isCountValid state.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState

class CountValidChanged(private val isCountValid: MutableState<Boolean>) : (Boolean) -> Unit {
	override fun invoke(value: Boolean) {
		isCountValid.value = value
	}
}
