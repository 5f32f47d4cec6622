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
 * instance is passed on every use. lambda_2 fills the main screen with sample data: the same
 * four-product list fills the main stockpile and each of three further stockpiles ((1..3) yields
 * three). Every other list and map is empty, and every callback does nothing. Callers need no live
 * data to render the screen.
 */
object `ComposableSingletons$MainActivityComposeKt` {
    /**
     * Back navigation icon.
     */
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, stringResource(R.string.back))
    }

    /**
     * Main screen filled with sample stockpile data.
     */
    @JvmField
    val lambda_2: @Composable () -> Unit = { ->
        val products = listOf(
            StockpileProduct(
                categoryMain = "{stockpile_category_main_cereal}",
                categorySub = "{stockpile_category_wholemeal_bread}",
                quantityType = "WEIGHT",
                unit = "GRAM", count = "71"
            ),
            StockpileProduct(
                categoryMain = "{stockpile_category_main_cereal}",
                categorySub = "{stockpile_category_rusk}",
                quantityType = "WEIGHT",
                unit = "GRAM", count = "29"
            ),
            StockpileProduct(
                categoryMain = "{stockpile_category_main_fish_meat}",
                categorySub = "{stockpile_category_eggs}",
                quantityType = "COUNT",
                unit = "ITEM", count = "1"
            ),
            StockpileProduct(
                categoryMain = "{stockpile_category_main_oil}",
                categorySub = "{stockpile_category_oil}",
                quantityType = "VOLUME",
                unit = "LITER", count = "0.02"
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
