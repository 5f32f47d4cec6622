/*
 * Draws the add-to-stock button's icon and label inside a Row. The same string resource serves as
 * the icon's content description and as the visible text. Only the label is registered with the
 * intro showcase, at index 2, with LandingPageAddToStockShowcase as its content.
 */
package com.fenletix.stockpile.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fenralin.lib.showcase.IntroShowCaseScope
import com.fenletix.stockpile.R

@Composable
internal fun RowScope.BarcodeScannerButtonContent(
		introShowCaseScope: IntroShowCaseScope
) {
		Icon(
				Icons.Filled.Add,
				stringResource(R.string.stockpile_add_to_stock)
		)
		Text(
				stringResource(R.string.stockpile_add_to_stock),
				modifier = with(introShowCaseScope) {
					Modifier.introShowCaseTarget(
							index = 2,
							content = LandingPageAddToStockShowcase
					)
				}
		)
	}
