/*
 * Keeps composable lambdas as fields of one object, so each is created once, when the object is
 * first accessed, and every later read returns that same instance. Six of the fields only take the
 * item-content and label lambdas from their holder objects at that moment. The last field builds a
 * sample StockpileProductDetail from a new Stockpile and StockpileProduct, a four-entry category
 * list, hasItems and wasBackPressed both false, and the preview callbacks for back, change and
 * save.
 */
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
            StockpileProductDetailCategoryItem.itemContent

    /** This one takes no arguments. */
    internal val lambda_2: @Composable () -> Unit =
            StockpileProductDetailCategoryLabel.label

    /** This has the same shape as lambda_2. */
    internal val lambda_3: @Composable () -> Unit =
            StockpileProductDetailNameLabel.label

    /**
     * Holds the value StockpileProductDetailQuantityPerPersonAndDayLabel.label had when this
     * object initialized, and takes no arguments.
     */
    internal val lambda_4: @Composable () -> Unit =
            StockpileProductDetailQuantityPerPersonAndDayLabel.label

    /**
     * The unit label holder is read the same way, once, at initialization.
     */
    internal val lambda_5: @Composable () -> Unit =
            StockpileProductDetailUnitLabel.label

    /**
     * This holder is StockpileProductDetailUnitsLabel, which is separate from the one lambda_5
     * reads.
     */
    internal val lambda_6: @Composable () -> Unit =
            StockpileProductDetailUnitsLabel.label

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
                onBack = StockpileProductDetailPreviewOnBack,
                onChanged = StockpileProductDetailPreviewOnChanged,
                onSave = StockpileProductDetailPreviewOnSave
        )
    }
}
