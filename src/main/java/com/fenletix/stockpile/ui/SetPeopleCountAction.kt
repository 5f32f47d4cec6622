/*
 * When invoked, it writes count into the stockpile's peopleCount and returns that same stockpile.
 */
package com.fenletix.stockpile.ui

import com.fenletix.android.feature.stockpile.realm.Stockpile

class SetPeopleCountAction(private val stockpile: Stockpile, private val count: Int) : () -> Stockpile {
	override fun invoke(): Stockpile {
		stockpile.peopleCount = count
		return stockpile
	}
}
