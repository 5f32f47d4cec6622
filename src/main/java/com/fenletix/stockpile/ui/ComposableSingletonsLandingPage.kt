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

// Shared composable lambda instances for the landing page.
/** Shopping lists showcase step. */
internal val LandingPageShoppingListsShowcase: @Composable BoxScope.() -> Unit = { LandingPageShowcase(stringResource(R.string.shopping_lists), "Prepare a purchase plan") }
/** People field: showcase step and label. */
internal val LandingPagePeopleShowcase: @Composable BoxScope.() -> Unit = { LandingPageShowcase("Number of people", "Check the completeness for all people in the group") }
internal val LandingPagePeopleLabel: @Composable () -> Unit = { Text("Number of people") }
/** Days field: showcase step and label. */
internal val LandingPageDaysShowcase: @Composable BoxScope.() -> Unit = {
	LandingPageShowcase("Number of days", "Check the enough items for n days assuming an average need for all people")
}
internal val LandingPageDaysLabel: @Composable () -> Unit = { Text("Number of days") }
/** Show stockpile showcase step. */
internal val LandingPageShowStockpileShowcase: @Composable BoxScope.() -> Unit = {
	LandingPageShowcase(stringResource(R.string.stockpile_show), "You can track your needs without having to scan the barcode. " +
		"For example when you consistently use a product that is constantly consumed but not exactly stored")
}

/** A showcase step's text in the style of [LandingPageProductsShowcase]. */
@Composable
private fun LandingPageShowcase(title: String, description: String) = Column {
	Text(text = title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
	Text(text = description, color = Color.White, fontSize = 16.sp)
}
