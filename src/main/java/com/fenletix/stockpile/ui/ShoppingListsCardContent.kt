/*
 * Lays out the shopping-lists card: a centred row with a cart icon and its label, plus a premium
 * badge at the end edge when the SHOPPING_LIST feature is missing. The label is registered with
 * the intro showcase at index 5, with LandingPageShoppingListsShowcase as its content.
 * ShoppingListsAction uses the same feature check to decide whether a click opens the lists or
 * goes to onPremium, so the badge appears exactly when a click leads to onPremium.
 */
package com.fenletix.stockpile.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fenralin.lib.showcase.IntroShowCaseScope
import com.fenletix.android.ui.compose.Badge
import com.fenletix.logbook.feature.billing.Feature
import com.fenletix.logbook.feature.billing.has
import com.fenletix.stockpile.R

@Composable
internal fun RowScope.ShoppingListsCardContent(
		context: Context,
		introShowCaseScope: IntroShowCaseScope
) {
	// The full-width Box lets the row centre itself while the badge aligns to the end edge of the
	// same space.
	Box(
			modifier = Modifier.fillMaxWidth()
	) {
		Row(
				modifier = Modifier
						.align(Alignment.Center)
						.wrapContentSize(),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
		) {
			Icon(
					Icons.Filled.ShoppingCart,
					stringResource(R.string.shopping_lists)
			)
			Text(
					stringResource(R.string.shopping_lists),
					modifier = with(introShowCaseScope) {
						Modifier.introShowCaseTarget(
								index = 5,
								content = LandingPageShoppingListsShowcase
						)
					}
			)
		}
		if (!context.has(Feature.SHOPPING_LIST)) {
			Badge(
					stringResource(R.string.premium),
					modifier = Modifier.align(Alignment.CenterEnd)
			)
		}
	}
}
