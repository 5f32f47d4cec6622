package com.fenletix.android.feature.stockpile.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.feature.stockpile.R

@Suppress("ClassName", "ConstPropertyName")
internal object `ComposableSingletons$StockpileProductDetailKt$2` {
    /**
     * Label for the category field, resolved from this module's string resources during
     * composition.
     */
    val lambda_2: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.category))
    }
}
