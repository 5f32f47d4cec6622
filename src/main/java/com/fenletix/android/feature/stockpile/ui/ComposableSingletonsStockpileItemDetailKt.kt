/*
 * Holds shared composable values for the stockpile item detail screen. Entries lambda_1 to
 * lambda_8 each keep a reference to an existing composable value. Entry lambda_9 builds sample
 * data: an empty Stockpile, four StockpileProduct entries and a StockpileItem with six random
 * future expiration dates. It then passes them to StockpileItemDetail along with false and the
 * no-op preview callbacks. The object is initialised once, so every reader gets the same lambda
 * instances.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import java.util.Date
import kotlin.random.Random

@Suppress("ClassName")
internal object ComposableSingletonsStockpileItemDetailKt {
    internal val lambda_1: @Composable () -> Unit = StockpileItemDetailProductLabel

    /**
     * The RowScope receiver means this entry can only be invoked where a RowScope is available,
     * such as inside a Row content block.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = StockpileItemDetailPhotoTakeLabel

    internal val lambda_3: @Composable () -> Unit = StockpileItemDetailNameLabel

    internal val lambda_4: @Composable () -> Unit = StockpileItemDetailBarcodeLabel

    internal val lambda_5: @Composable () -> Unit = StockpileItemDetailQuantityPerItemLabel

    internal val lambda_6: @Composable () -> Unit = StockpileItemDetailUnitLabel

    internal val lambda_7: @Composable () -> Unit = StockpileItemDetailExpirationDateNewLabel

    internal val lambda_8: @Composable () -> Unit = StockpileItemDetailExpirationDateLabel

    /**
     * The body runs on every invocation, so each call creates new objects and draws new random
     * dates.
     */
    internal val lambda_9: @Composable () -> Unit = {
        val stockpile = Stockpile()
        val product = listOf(
            StockpileProduct().apply {
                // Quantities are decimal strings read together with _unitType and _unit; 71 with
                // WEIGHT and GRAM means 71 g per person and day.
                category = "{stockpile_category_main_cereal}"
                name = "{stockpile_category_wholemeal_bread}"
                _quantityPerPersonAndDay = "71"
                _unitType = "WEIGHT"
                _unit = "GRAM"
            },
            StockpileProduct().apply {
                // This entry shares its category string with the first product, so the two sit in
                // the same category.
                category = "{stockpile_category_main_cereal}"
                name = "{stockpile_category_rusk}"
                _quantityPerPersonAndDay = "29"
                _unitType = "WEIGHT"
                _unit = "GRAM"
            },
            StockpileProduct().apply {
                category = "{stockpile_category_main_fish_meat}"
                name = "{stockpile_category_eggs}"
                // With COUNT and ITEM, the 1 means one item per person and day rather than a
                // weight.
                _quantityPerPersonAndDay = "1"
                _unitType = "COUNT"
                _unit = "ITEM"
            },
            StockpileProduct().apply {
                category = "{stockpile_category_main_oil}"
                name = "{stockpile_category_oil}"
                // With VOLUME and LITER, the 0.02 comes to 20 ml per person and day.
                _quantityPerPersonAndDay = "0.02"
                _unitType = "VOLUME"
                _unit = "LITER"
            }
        )
        val stockpileItem = StockpileItem().apply {
            // In the date list below, the day count and seconds per day stay Int (at most 1824 ×
            // 86400 = 157,593,600), and the trailing 1000L widens the product to Long before it
            // could overflow.
            name = "Item"
            // Six expiration dates between one and five years from now
            expirationDates.addAll((0..5).map { Random.nextInt(365, 1825) * 24 * 60 * 60 * 1000L }.map { t -> System.currentTimeMillis() + t }.map { t -> Date(t) })
        }
        StockpileItemDetail(
            stockpile,
            product,
            stockpileItem,
            false,
            StockpileItemDetailPreviewOnBack,
            StockpileItemDetailPreviewOnScan,
            StockpileItemDetailPreviewOnChanged,
            StockpileItemDetailPreviewOnAddProduct,
            StockpileItemDetailPreviewOnTakePicture,
            StockpileItemDetailPreviewOnSearchRemoteProduct,
            StockpileItemDetailPreviewOnSave
        )
    }

}
