/*
 * Stores edited quantity text, unparsed, in shared state, then reports the current isChanged flag.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class QuantityChanged(private val onChanged: (Boolean) -> Unit, private val quantity: MutableState<String>, private val isChanged: State<Boolean>) : (String) -> Unit {
	override fun invoke(value: String) {
		quantity.value = value
		// Reads isChanged only after quantity has been updated.
		onChanged(isChanged.value)
	}
}
