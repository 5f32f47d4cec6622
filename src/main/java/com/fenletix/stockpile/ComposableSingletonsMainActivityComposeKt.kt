package com.fenletix.stockpile

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileProduct

/**
 * Holds composable lambdas as static fields, so each lambda object is built once and the same
 * instance is passed on every use. sampleMainScreen fills the main screen with sample data: the same
 * four-product list fills the main stockpile and each of three further stockpiles ((1..3) yields
 * three). Every other list and map is empty, and every callback does nothing. Callers need no live
 * data to render the screen.
 */
object ComposableSingletonsMainActivityComposeKt {
    /**
     * Back navigation icon.
     */
    @JvmField
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, stringResource(R.string.back))
    }

    /**
     * Main screen filled with sample stockpile data.
     */
    @JvmField
    val sampleMainScreen: @Composable () -> Unit = { ->
        val products = listOf(
            StockpileProduct(
                category = "{stockpile_category_main_cereal}",
                name = "{stockpile_category_wholemeal_bread}",
                _unitType = "WEIGHT",
                _unit = "GRAM", _quantityPerPersonAndDay = "71"
            ),
            StockpileProduct(
                category = "{stockpile_category_main_cereal}",
                name = "{stockpile_category_rusk}",
                _unitType = "WEIGHT",
                _unit = "GRAM", _quantityPerPersonAndDay = "29"
            ),
            StockpileProduct(
                category = "{stockpile_category_main_fish_meat}",
                name = "{stockpile_category_eggs}",
                _unitType = "COUNT",
                _unit = "ITEM", _quantityPerPersonAndDay = "1"
            ),
            StockpileProduct(
                category = "{stockpile_category_main_oil}",
                name = "{stockpile_category_oil}",
                _unitType = "VOLUME",
                _unit = "LITER", _quantityPerPersonAndDay = "0.02"
            ),
        )
        MainActivityCompose(
            Stockpile().apply { this.products.addAll(products) },
            (1..3).map { Stockpile().apply { this.products.addAll(products) } },
            emptyList(),
            emptyList(),
            StockpileStatus(),
            emptyList(),
            emptyList(),
            emptyList(),
            true,
            5,
            emptyMap(),
            true,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            { _, _ -> },
            {},
            {},
            { _, _, _ -> },
            {},
            { _, _ -> },
            {},
            { _, _ -> },
            { _, _ -> },
            {})
    }
}
