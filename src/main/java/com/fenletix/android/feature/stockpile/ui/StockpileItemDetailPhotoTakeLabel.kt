/*
 * Composable lambda that shows R.string.photo_take as a Material Text; its RowScope receiver means
 * it fits only slots typed as a RowScope content lambda.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.feature.stockpile.R

internal val StockpileItemDetailPhotoTakeLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.photo_take))
}
