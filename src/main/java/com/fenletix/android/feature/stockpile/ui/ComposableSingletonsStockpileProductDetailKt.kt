package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.Composable
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.ui.compose.autocomplete.ValueAutoCompleteEntity

/**
 * Shared composable lambdas of StockpileProductDetail.kt.
 */
object ComposableSingletonsStockpileProductDetailKt {
    /** The lambda is called with the autocomplete entry. */
    internal val lambda_1: @Composable (ValueAutoCompleteEntity<Pair<String, String>>) -> Unit =
            ComposableSingletonsStockpileProductDetailKt1.lambda_1

    /** This one takes no arguments. */
    internal val lambda_2: @Composable () -> Unit =
            `ComposableSingletons$StockpileProductDetailKt$2`.lambda_2

    /** This has the same shape as lambda_2. */
    internal val lambda_3: @Composable () -> Unit =
            `ComposableSingletons$StockpileProductDetailKt$3`.lambda_3

    internal val lambda_4: @Composable () -> Unit =
            `ComposableSingletons$StockpileProductDetailKt$4`.lambda_4

    internal val lambda_5: @Composable () -> Unit =
            `ComposableSingletons$StockpileProductDetailKt$5`.lambda_5

    internal val lambda_6: @Composable () -> Unit =
            `ComposableSingletons$StockpileProductDetailKt$6`.lambda_6

    /** Product detail filled with sample data. */
    internal val lambda_7: @Composable () -> Unit = {
        val productName = "{stockpile_category_main_cereal}"
        StockpileProductDetail(
                stockpile = Stockpile(),
                categories = listOf(
                        productName,
                        productName,
                        "{stockpile_category_main_fish_meat}",
                        "{stockpile_category_main_oil}"
                ),
                product = StockpileProduct(),
                hasItems = false,
                wasBackPressed = false,
                onBack = `ComposableSingletons$StockpileProductDetailKt$7$1`,
                onChanged = `ComposableSingletons$StockpileProductDetailKt$7$2`,
                onSave = `ComposableSingletons$StockpileProductDetailKt$7$3`
        )
    }
}
