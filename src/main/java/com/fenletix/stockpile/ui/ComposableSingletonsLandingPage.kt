package com.fenletix.stockpile.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.fenletix.stockpile.R

// Shared composable lambda instances for the landing page, numbered in the order of LandingPage.kt.
/** Shopping lists showcase step. */
internal val lambda1: @Composable BoxScope.() -> Unit = { LandingPageShowcase(stringResource(R.string.shopping_lists), "Prepare a purchase plan") }
/** People field: showcase step and label. */
internal val lambda4: @Composable BoxScope.() -> Unit = { LandingPageShowcase("Number of people", "Check the completeness for all people in the group") }
internal val lambda5: @Composable () -> Unit = { Text("Number of people") }
/** Days field: showcase step and label. */
internal val lambda8: @Composable BoxScope.() -> Unit = {
	LandingPageShowcase("Number of days", "Check the enough items for n days assuming an average need for all people")
}
internal val lambda9: @Composable () -> Unit = { Text("Number of days") }
/** Show stockpile showcase step. */
internal val lambda12: @Composable BoxScope.() -> Unit = {
	LandingPageShowcase(stringResource(R.string.stockpile_show), "You can track your needs without having to scan the barcode. " +
		"For example when you consistently use a product that is constantly consumed but not exactly stored")
}
internal val lambda13: @Composable BoxScope.() -> Unit = LandingPageProductsShowcase
internal val lambda14: @Composable BoxScope.() -> Unit = LandingPageAddToStockShowcase
internal val lambda15: @Composable RowScope.() -> Unit = LandingPageRemoveFromStockButtonContent
internal val lambda17: @Composable RowScope.() -> Unit = LandingPageBackupButtonContent
/**
 * Top-level vals are created once, so every caller shares one instance and equality holds across
 * recompositions.
 */
internal val lambda18: @Composable RowScope.() -> Unit = LandingPageRestoreButtonContent

/** A showcase step's text in the style of [LandingPageProductsShowcase]. */
@Composable
private fun LandingPageShowcase(title: String, description: String) = Column {
	Text(text = title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
	Text(text = description, color = Color.White, fontSize = 16.sp)
}
