/*
 * Holds a composable lambda with a BoxScope receiver that stacks two white text lines in a Column:
 * a bold 24sp heading, then a 16sp description, both read from string resources.
 */
package com.fenletix.stockpile.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.fenletix.stockpile.R

@Suppress("FunctionName")
@JvmField
internal val LandingPageAddToStockShowcase: @Composable BoxScope.() -> Unit = {
    Column {
        Text(
            text = stringResource(R.string.stockpile_add_to_stock),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )
        // The color is fixed to white, not taken from the theme, so it stays the same in light and
        // dark mode.
        Text(
            text = stringResource(R.string.stockpile_showcase_landing_barcode_add),
            color = Color.White,
            fontSize = 16.sp,
        )
    }
}
