package com.fenletix.android.feature.stockpile.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.feature.stockpile.R

@Suppress("ClassName", "ConstPropertyName")
internal object `ComposableSingletons$StockpileProductDetailKt$5` {
    /**
     * Singular "unit" label, a separate resource from the plural one below.
     */
    val lambda_5: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.unit))
    }
}
