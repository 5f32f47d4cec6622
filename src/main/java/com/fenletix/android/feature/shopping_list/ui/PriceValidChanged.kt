/*
 * Validity callback that copies each reported price validity into the shared isPriceValid state.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState

class PriceValidChanged(private val isPriceValid: MutableState<Boolean>) : (Boolean) -> Unit {
	override fun invoke(value: Boolean) {
		isPriceValid.value = value
	}
}
