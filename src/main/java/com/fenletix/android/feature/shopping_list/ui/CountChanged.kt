/*
 * Parses edited count text into the shared Int state, then reports the current isChanged flag.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class CountChanged(private val onChanged: (Boolean) -> Unit, private val count: MutableState<Int>, private val isChanged: State<Boolean>) : (String) -> Unit {
	override fun invoke(value: String) {
		// Empty, non-numeric or out-of-Int-range text, such as "" or "1a", stores 0.
		count.value = value.toIntOrNull() ?: 0
		onChanged(isChanged.value)
	}
}
