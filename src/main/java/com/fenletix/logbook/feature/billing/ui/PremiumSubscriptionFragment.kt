/*
 * Shows a purchase screen whose five buttons start hidden and appear only once product details
 * arrive for the product ID in their tag. For subscription products, the first offer token is kept
 * in offerTokens, and a click passes the tagged product and any stored token to
 * billingConcern.purchase. Purchase history is summed on backgroundHandler from in-app product
 * names of the form SUPPORT_n_EUR. The total is then shown through mainHandler. offerTokens is
 * shared by the details callback and the click handler, so clicking before details arrive sends no
 * token.
 */
package com.fenletix.logbook.feature.billing.ui

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.fenletix.android.jackson.fromJsonMap
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.property
import com.fenletix.logbook.feature.billing.BillingConcern
import com.fenletix.logbook.feature.billing.PremiumPreferences
import com.fenletix.logbook.feature.billing.ProductRegistry
import com.fenletix.logbook.feature.billing.R
import com.fenletix.logbook.feature.billing.databinding.FragmentSubscriptionBinding
import java.util.Locale
import javax.inject.Inject

class PremiumSubscriptionFragment :
        Hilt_PremiumSubscriptionFragment<FragmentSubscriptionBinding>(R.string.app_name, FragmentSubscriptionBinding::inflate),
        ProductDetailsResponseListener,
        PurchaseHistoryResponseListener {

    @Inject
    protected lateinit var billingConcern: BillingConcern.Fragment

    @Inject
    protected lateinit var mainHandler: Handler

    @Inject
    protected lateinit var backgroundHandler: Handler

    @Inject
    protected lateinit var persistenceHelper: PersistenceHelper

    @Inject
    protected lateinit var activity: Activity

    /**
     * Maps product ID to offer token; only onProductDetailsResponse writes it, only for SUBS
     * products, and onPurchaseClick reads it.
     */
    val offerTokens: MutableMap<String, String> by property(mutableMapOf())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            binding?.imageLogo?.setImageDrawable(ContextCompat.getDrawable(activity, AppRegistry.ic_launcher))
            binding?.textTop?.let {
                // Localized additional info, falling back to English
                val jsonInfo = PremiumPreferences.AdditionalInfo.get(applicationContext)
                // The JSON is read as a string-to-string map keyed by language; for example, with
                // language "de" and only an "en" key, the English text is used, and blank text
                // counts as none.
                val text = jsonInfo.fromJsonMap(String::class.java, String::class.java)
                    .let { (it[Locale.getDefault().language] ?: it["en"]) as String? }
                    ?.takeUnless { s -> s.isNullOrBlank() }
                // The view is shown only for non-blank text, so a missing or blank entry hides it.
                it.visibility = if (text?.isBlank() == false) View.VISIBLE else View.GONE
                it.text = text
            }
            // Buttons stay hidden until onProductDetailsResponse finds details for their tagged
            // ID, so products the store does not return are never offered.
            binding?.buttonSubscriptionOneMonth?.visibility = View.GONE
            binding?.buttonSubscriptionOneYear?.visibility = View.GONE
            binding?.buttonDonationOneEur?.visibility = View.GONE
            binding?.buttonDonationTenEur?.visibility = View.GONE
            binding?.buttonDonationFiftyEur?.visibility = View.GONE

            binding?.buttonSubscriptionOneMonth?.setOnClickListener { onPurchaseClick(it) }
            binding?.buttonSubscriptionOneYear?.setOnClickListener { onPurchaseClick(it) }
            binding?.buttonDonationOneEur?.setOnClickListener { onPurchaseClick(it) }
            binding?.buttonDonationTenEur?.setOnClickListener { onPurchaseClick(it) }
            binding?.buttonDonationFiftyEur?.setOnClickListener { onPurchaseClick(it) }
        }
        return view
    }

    // Buttons carry their product ID as tag
    private fun onPurchaseClick(view: View) {
        // A missing or non-string tag, or an ID unknown to ProductRegistry, leads to the error
        // snackbar instead of a purchase.
        val product = (view.tag as? String)
            ?.let { ProductRegistry.fromId(it) }
        if (product != null) {
            // The token lookup gives null for in-app products and for subscriptions whose details
            // have not arrived yet.
            billingConcern.purchase(product, offerTokens[product.id])
        } else {
            snackBarConcern.show(R.string.error_unexpected, com.fenletix.android.interaction.R.string.dismiss)
        }
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetails: MutableList<ProductDetails>
    ) {

        // On any other response code nothing changes, so every button stays hidden.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // View changes and writes to offerTokens go through mainHandler.
            mainHandler.post {
                // Details are dropped when their ID is unknown to ProductRegistry or no button
                // carries that ID as its tag; otherwise, for SUBS products, the token of the first
                // offer is stored.
                productDetails
                    .asSequence()
                    .mapNotNull { detail -> ProductRegistry.fromId(detail.productId)?.to(detail) }
                    .mapNotNull { (product, details) ->
                        binding?.rootView?.findViewWithTag<Button>(product.id)
                            ?.let { Triple(product, details, it) }
                    }
                    .forEach { (product, productDetail, button) ->
                        productDetail
                            .takeIf { product.type == BillingClient.ProductType.SUBS }
                            ?.subscriptionOfferDetails
                            ?.firstOrNull()
                            ?.offerToken
                            ?.also { offerTokens[product.id] = it }
                        // The button is revealed for in-app and subscription products alike, even
                        // when no offer token was found.
                        button.visibility = View.VISIBLE
                    }
            }
        }
    }

    override fun onPurchaseHistoryResponse(
            billingResult: BillingResult,
            purchases: MutableList<PurchaseHistoryRecord>?
    ) {
        // A null purchase list is treated like a failed request, and no total is shown.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            backgroundHandler.post {
                // Donation amounts are encoded in the product names
                val sum = purchases
                    .flatMap { it.products.asSequence() }
                    .mapNotNull { ProductRegistry.fromId(it) }
                    .filter { it.type == BillingClient.ProductType.INAPP }
                    .mapNotNull { "SUPPORT_(\\d+)_EUR".toRegex().matchEntire(it.toString())?.groupValues?.getOrNull(1)?.toIntOrNull() }
                    .sum()
                // The text is set back on mainHandler, and a sum of zero leaves textDonationTotal
                // in its current state.
                mainHandler.post {
                    if (sum > 0) {
                        binding?.textDonationTotal?.let {
                            it.text = requireContext().resources.getString(R.string.billing_donation, sum)
                            it.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
