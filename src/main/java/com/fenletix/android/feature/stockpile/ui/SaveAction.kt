/*
 * No-argument save action that passes saveCallback itself to onSave, so a StockpileItem is built
 * only if onSave calls it.
 */
package com.fenletix.android.feature.stockpile.ui

import com.fenletix.android.feature.stockpile.realm.StockpileItem

internal class SaveAction(
	private val onSave: (() -> StockpileItem) -> Unit,
	private val saveCallback: () -> StockpileItem,
) : () -> Unit {

	override fun invoke() {
		this.onSave(this.saveCallback)
	}

}
