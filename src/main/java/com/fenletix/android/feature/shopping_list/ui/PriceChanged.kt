/*
 * Stores edited price text, unparsed, in shared state, then reports the current isChanged flag.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class PriceChanged(private val onChanged: (Boolean) -> Unit, private val price: MutableState<String>, private val isChanged: State<Boolean>) : (String) -> Unit {
	override fun invoke(value: String) {
		price.value = value
		// Reads isChanged only after price has been updated.
		onChanged(isChanged.value)
	}
}
