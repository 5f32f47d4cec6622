package com.fenletix.android.feature.stockpile.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import com.fenletix.android.feature.stockpile.R
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import kotlin.collections.emptyList
import kotlin.collections.listOf

/**
 * Same pattern as the dialog singletons: each lambda is created once with this object and reused.
 */
@Suppress("ObjectPropertyName", "UNCHECKED_CAST")
internal object `ComposableSingletons$StockpileDetailKt` {
    //region lambda-1
    /** Name label. */
    val `lambda-1`: (Composer, Int) -> Unit = composableLambdaInstance(968277188, false) { composer: Composer, integer: Int ->
        // Recompose unless the inputs are unchanged and the composer allows skipping
        if ((integer and 11) != 2 || !composer.skipping) {
            // The guard keeps start and end paired, so tracing costs nothing unless a trace is
            // being recorded.
            if (isTraceInProgress()) {
                traceEventStart(968277188, integer, -1, "com.fenletix.android.feature.stockpile.ui.ComposableSingletons\$StockpileDetailKt.lambda-1.<anonymous> (StockpileDetail.kt:111)")
            }
            Text(stringResource(id = R.string.name))

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit
    //endregion

    //region lambda-2
    /** Stockpile detail filled with sample products and no-op callbacks. */
    val `lambda-2`: (Composer, Int) -> Unit = composableLambdaInstance(1861541939, false) { composer: Composer, integer: Int ->
        if ((integer and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1861541939, integer, -1, "com.fenletix.android.feature.stockpile.ui.ComposableSingletons\$StockpileDetailKt.lambda-2.<anonymous> (StockpileDetail.kt:143)")
            }
            // The samples cover weight, count and volume types. Quantities stay strings, down to
            // fractions such as "0.02" litres, and categories are brace-wrapped keys.
            // Recommendations are empty, and every callback ignores its argument, so the detail
            // renders without reacting to name, notes or icon changes.
            StockpileDetail(stockpileRecommendations = emptyList(), stockpileProducts = listOf(StockpileProduct(stockCategory = "{stockpile_category_main_cereal}", stockSubCategory = "{stockpile_category_wholemeal_bread}", stockQuantity = "71", stockType = "WEIGHT", stockUnit = "GRAM"), StockpileProduct(stockCategory = "{stockpile_category_main_cereal}", stockSubCategory = "{stockpile_category_rusk}", stockQuantity = "29", stockType = "WEIGHT", stockUnit = "GRAM"), StockpileProduct(stockCategory = "{stockpile_category_main_fish_meat}", stockSubCategory = "{stockpile_category_eggs}", stockQuantity = "1", stockType = "COUNT", stockUnit = "ITEM"), StockpileProduct(stockCategory = "{stockpile_category_main_oil}", stockSubCategory = "{stockpile_category_oil}", stockQuantity = "0.02", stockType = "VOLUME", stockUnit = "LITER")), stockpile = Stockpile(stockName = "Item"), false, onShowChangeName = { _: Boolean ->

            }, onShowChangeNotes = { _: Boolean ->

            }, onShowChangeIcon = { _: () -> Stockpile ->

            })

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipped, the previous detail stays on screen. The group still has to be closed.
            composer.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit
    //endregion
}
