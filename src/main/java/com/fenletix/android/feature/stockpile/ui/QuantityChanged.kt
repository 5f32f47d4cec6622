/*
 * Text-change handler that stores the raw, unparsed quantity text in shared state, then passes the
 * current isChanged value to onChanged.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class QuantityChanged(
	private val onChanged: (Boolean) -> Unit,
	private val quantity: MutableState<String?>,
	private val isChanged: State<Boolean>,
) : (String) -> Unit {

	override fun invoke(text: String) {
		this.quantity.value = text
		this.onChanged(this.isChanged.value)
	}

}
