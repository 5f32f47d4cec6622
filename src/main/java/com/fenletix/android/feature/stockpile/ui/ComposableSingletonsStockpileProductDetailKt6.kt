package com.fenletix.android.feature.stockpile.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.feature.stockpile.R

@Suppress("ClassName", "ConstPropertyName")
internal object `ComposableSingletons$StockpileProductDetailKt$6` {
    /**
     * Plural "units" label, a separate resource from the singular one above.
     */
    val lambda_6: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.units))
    }
}
