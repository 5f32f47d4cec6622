/*
 * Renders the icon and label of a row button for products and categories, and registers the label
 * as the first step of an intro showcase in the given scope.
 */
package com.fenletix.stockpile.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fenralin.lib.showcase.IntroShowCaseScope
import com.fenletix.stockpile.R

@Composable
fun RowScope.ManualProductsButtonContent(
    introScope: IntroShowCaseScope
) {
    // The icon's content description reuses the label text, so screen readers announce the same
    // words.
    Icon(
        imageVector = Icons.Filled.Category,
        modifier = Modifier,
        contentDescription = stringResource(R.string.stockpile_products_and_categories)
    )
    Text(
        text = stringResource(R.string.stockpile_products_and_categories),
        modifier = with(introScope) {
            // Index 0 orders this label first among the showcase steps.
            Modifier.introShowCaseTarget(
                index = 0,
                content = LandingPageProductsShowcase
            )
        }
    )
}
