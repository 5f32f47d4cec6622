/*
 * Shows the units string resource as Material Text, kept as a stored composable value so callers
 * reuse one label instance.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.feature.stockpile.R

internal object StockpileProductDetailUnitsLabel {
    val label: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.units))
    }
}
