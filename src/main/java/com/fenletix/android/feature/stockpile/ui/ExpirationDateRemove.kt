/*
 * Remove action bound to one expiration date. Whatever date it is given, it puts its own stored
 * date into removeDate.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.MutableState
import java.util.Date

internal class ExpirationDateRemove(
	private val expirationDate: Date,
	private val removeDate: MutableState<Date?>,
) : (Date) -> Unit {

	override fun invoke(date: Date) {
		this.removeDate.value = expirationDate
	}

}
