/*
 * Handles a picked expiration date: a date past the cutoff is stored in the state and the current
 * changed flag is then passed to the callback, while earlier dates are dropped and no callback
 * runs.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.util.Date

class ExpirationChangedListener(
    private val onChanged: (Boolean) -> Unit,
	private val expirationDateState: MutableState<Date>,
	private val isChanged: State<Boolean>,
) : (Date) -> Unit {

	override fun invoke(date: Date) {
		// Accept only dates later than one day after the epoch
		if (date.after(Date(86400000L))) {
			expirationDateState.value = date
			// The flag is read only after the new date is stored, so a flag derived from that
			// state can already reflect it.
			onChanged(isChanged.value)
		}
	}

}
