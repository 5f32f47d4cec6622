/*
 * Text-change handler that writes the entered name into shared state, then passes the current
 * isChanged value to onChanged.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class NameChanged(
	private val onChanged: (Boolean) -> Unit,
	private val name: MutableState<String?>,
	private val isChanged: State<Boolean>,
) : (String) -> Unit {

	override fun invoke(text: String) {
		this.name.value = text
		this.onChanged(this.isChanged.value)
	}

}
