/*
 * Wraps the Plan composable in an object that holds the showcase scope, stockpile, status and
 * callbacks, so invoking it with no arguments renders Plan. onSave is passed on unchanged as
 * onSaveStockpile.
 */
package com.fenletix.stockpile.ui

import androidx.compose.runtime.Composable

import com.fenralin.lib.showcase.IntroShowCaseScope
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.realm.Stockpile

class PlanRecomposer(private val scope: IntroShowCaseScope,
					 private val stockpile: Stockpile,
					 private val status: StockpileStatus,
					 private val onShowMissing: () -> Unit,
					 private val onShowExpiring: () -> Unit,
					 private val onSave: (() -> Stockpile) -> Unit) {
	@Composable
	operator fun invoke() {
		Plan(
			scope,
			stockpile = stockpile,
			status = status,
			onShowMissing = onShowMissing,
			onShowExpiring = onShowExpiring,
			onSaveStockpile = onSave
		)
	}
}
