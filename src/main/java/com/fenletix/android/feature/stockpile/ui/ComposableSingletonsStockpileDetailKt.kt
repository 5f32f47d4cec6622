package com.fenletix.android.feature.stockpile.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.feature.stockpile.R
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import kotlin.collections.emptyList
import kotlin.collections.listOf

/**
 * Named without the $ of the compiler's own class for StockpileDetail.kt. Same pattern as the dialog singletons: each lambda is created once with this object and reused.
 */
@Suppress("ObjectPropertyName")
internal object ComposableSingletonsStockpileDetailKt {
    //region lambda-1
    /** Name label. */
    val `lambda-1`: @Composable () -> Unit = {
        Text(stringResource(id = R.string.name))
    }
    //endregion

    //region lambda-2
    /** Stockpile detail filled with sample products and no-op callbacks. */
    val `lambda-2`: @Composable () -> Unit = {
        // The samples cover weight, count and volume types. Quantities stay strings, down to
        // fractions such as "0.02" litres, and categories are brace-wrapped keys.
        // Recommendations are empty, and every callback ignores its argument, so the detail
        // renders without reacting to name, notes or icon changes.
        StockpileDetail(stockpiles = emptyList(), allProducts = listOf(StockpileProduct(category = "{stockpile_category_main_cereal}", name = "{stockpile_category_wholemeal_bread}", _quantityPerPersonAndDay = "71", _unitType = "WEIGHT", _unit = "GRAM"), StockpileProduct(category = "{stockpile_category_main_cereal}", name = "{stockpile_category_rusk}", _quantityPerPersonAndDay = "29", _unitType = "WEIGHT", _unit = "GRAM"), StockpileProduct(category = "{stockpile_category_main_fish_meat}", name = "{stockpile_category_eggs}", _quantityPerPersonAndDay = "1", _unitType = "COUNT", _unit = "ITEM"), StockpileProduct(category = "{stockpile_category_main_oil}", name = "{stockpile_category_oil}", _quantityPerPersonAndDay = "0.02", _unitType = "VOLUME", _unit = "LITER")), stockpile = Stockpile(name = "Item"), wasBackPressed = false, onBack = { _: Boolean ->

        }, onChanged = { _: Boolean ->

        }, onSave = { _: (() -> Stockpile)? ->

        })
    }
    //endregion
}
