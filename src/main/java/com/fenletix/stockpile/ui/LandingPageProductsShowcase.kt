/*
 * Holds a composable lambda with a BoxScope receiver that stacks two white text lines in a Column:
 * a bold 24sp heading about products and categories, then a 16sp description, both from string
 * resources.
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
internal val LandingPageProductsShowcase: @Composable BoxScope.() -> Unit = {
    Column {
        Text(
            text = stringResource(R.string.stockpile_products_and_categories),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )
        // The color is fixed to white rather than themed, so it keeps the same look whatever the
        // app theme is.
        Text(
            text = stringResource(R.string.stockpile_showcase_landing_show_products),
            color = Color.White,
            fontSize = 16.sp,
        )
    }
}
