/*
 * Lists the app's two store subscriptions for the billing library, each with a store product id, a
 * price title string and a description string.
 */
package com.fenletix.stockpile

import com.fenletix.logbook.feature.billing.ProductInterface

enum class BillingProduct(
    override val id: String,
    override val titleIdWithPrice: Int,
    override val descriptionId: Int?
) : ProductInterface {
    SUBSCRIPTION_MONTH("stockpile.subscription.premium.1m", R.string.billing_one_month_subscription, R.string.stockpile_billing_subscription_small),
    SUBSCRIPTION_YEAR("stockpile.subscription.premium.1y", R.string.billing_one_year_subscription, R.string.stockpile_billing_subscription_large);

    /**
     * Same for both constants, since each is a subscription.
     */
    override val type: String = "subs"
}
