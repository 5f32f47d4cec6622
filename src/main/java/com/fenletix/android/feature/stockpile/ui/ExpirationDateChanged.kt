/*
 * Handles an edit to the expiration date at one fixed list index. A valid date replaces the entry;
 * any other date asks for the original entry to be removed.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.util.Date

internal class ExpirationDateChanged(
	private val expirationDates: SnapshotStateList<Date?>,
	private val index: Int,
	private val expirationDate: Date,
	private val onChanged: (Boolean) -> Unit,
	private val removeDate: MutableState<Date?>,
	private val isChanged: State<Boolean>,
) : (Date) -> Unit {

	override fun invoke(date: Date) {
		// The threshold is 86,400,000 ms past the epoch. A date not after it leaves the list
		// untouched and sets removeDate instead.
		if (date.after(Date(1000 * 60 * 60 * 24))) {
			this.expirationDates[this.index] = date
		} else {
			this.removeDate.value = expirationDate
		}
		// This runs in both branches, so a removal request also reports isChanged.
		this.onChanged(this.isChanged.value)
	}

}
