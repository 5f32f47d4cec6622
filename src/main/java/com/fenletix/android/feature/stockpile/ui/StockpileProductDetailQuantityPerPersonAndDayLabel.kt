/*
 * Shows the per-person-and-day string resource as Material Text, filling its format argument with
 * "#" instead of a real quantity, as a reusable label value.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.feature.stockpile.R

internal object StockpileProductDetailQuantityPerPersonAndDayLabel {
    val label: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.stockpile_per_person_and_day, "#"))
    }
}
