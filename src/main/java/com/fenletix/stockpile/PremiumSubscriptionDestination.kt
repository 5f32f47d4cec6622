/*
 * Shows the premium subscription screen as a navigation destination. It passes the launcher
 * foreground logo, the app name and a single billing introduction string from resources, along
 * with the donation sum, product prices and subscribe callback given at construction.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import com.fenletix.logbook.feature.billing.ProductInterface
import com.fenletix.logbook.feature.billing.ui.PremiumSubscription

class PremiumSubscriptionDestination(
    private val donationSum: Int?,
    private val productPrices: Map<String, Pair<String, String?>>,
    private val onSubscribe: (ProductInterface, String?) -> Unit
) {

    /**
     * Neither scope nor entry is read. What the screen shows depends only on the constructor
     * values and on resources.
     */
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedVisibilityScope,
        @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry,
    ) {
        // The introduction is a list holding exactly one string.
        PremiumSubscription(
            logo = painterResource(R.mipmap.ic_launcher_adaptive_fore),
            appName = stringResource(R.string.app_name),
            donationSum = donationSum,
            introduction = listOf(stringResource(R.string.stockpile_billing_intro)),
            productPrices = productPrices,
            onSubscribe = onSubscribe
        )
    }
}
