/*
 * Adds a picked expiration date to the shared list, then reports the current isChanged value
 * through onChanged.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.util.Date

internal class ExpirationDateAdded(
	private val expirationDates: SnapshotStateList<Date?>,
	private val onChanged: (Boolean) -> Unit,
	private val isChanged: State<Boolean>,
) : (Date) -> Unit {

	override fun invoke(date: Date) {
		// The threshold is 86,400,000 ms, one day after the epoch. A date at or before it is
		// dropped, and no change is reported.
		if (date.after(Date(1000 * 60 * 60 * 24))) {
			this.expirationDates.add(date)
			this.onChanged(this.isChanged.value)
		}
	}

}
