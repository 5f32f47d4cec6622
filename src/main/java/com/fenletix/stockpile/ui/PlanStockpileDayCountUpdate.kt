/*
 * Deferred action: when invoked, it sets the stockpile's dayCount and returns that same stockpile.
 */
package com.fenletix.stockpile.ui

import com.fenletix.android.feature.stockpile.realm.Stockpile

class PlanStockpileDayCountUpdate(
    private val stockpile: Stockpile,
    private val count: Int
) : Function0<Stockpile> {
    override fun invoke() = stockpile.also { it.dayCount = count }

}
