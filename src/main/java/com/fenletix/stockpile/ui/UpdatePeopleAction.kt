/*
 * Adds a delta to a people count, floored at zero, stores the result in the shared state and then
 * saves it. For example, count 1 with delta -3 gives 0.
 */
package com.fenletix.stockpile.ui

import androidx.compose.runtime.MutableState

import com.fenletix.android.feature.stockpile.realm.Stockpile

import kotlin.math.max

class UpdatePeopleAction(private val onSave: (() -> Stockpile) -> Unit, private val peopleCount: MutableState<Int>,
						 private val stockpile: Stockpile) : (Int, Int) -> Unit {
	override fun invoke(count: Int, delta: Int) {
		// The people count never drops below zero
		val newCount = max(0, delta + count)
		peopleCount.value = newCount
		// The new count is handed over as a deferred SetPeopleCountAction, so onSave decides when
		// peopleCount is actually written.
		onSave(SetPeopleCountAction(stockpile, newCount))
	}
}
