/*
 * Composable lambda that shows the string resource R.string.name as a Material Text, looked up
 * through stringResource at composition.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.feature.stockpile.R

internal val StockpileItemDetailNameLabel: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.name))
}
