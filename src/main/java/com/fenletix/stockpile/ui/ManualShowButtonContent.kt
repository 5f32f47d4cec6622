/*
 * Renders the icon and label of a row button for showing the stockpile, and registers the label as
 * the second step of an intro showcase.
 */
package com.fenletix.stockpile.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storage
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fenralin.lib.showcase.IntroShowCaseScope
import com.fenletix.stockpile.R

@Composable
fun RowScope.ManualShowButtonContent(
    introScope: IntroShowCaseScope
) {
    // The icon's content description matches the visible label text.
    Icon(
        imageVector = Icons.Filled.Storage,
        modifier = Modifier,
        contentDescription = stringResource(R.string.stockpile_show)
    )
    Text(
        text = stringResource(R.string.stockpile_show),
        modifier = with(introScope) {
            // Index 1 follows the products label, which uses index 0.
            Modifier.introShowCaseTarget(
                index = 1,
                content = LandingPageShowStockpileShowcase
            )
        }
    )
}
