/*
 * Passes purchase-flow results from the billing client to BillingConcern.handlePurchases; the
 * concern builds its client with this listener.
 */
package com.fenletix.logbook.feature.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

internal class PurchaseUpdateListener(private val concern: BillingConcern) : PurchasesUpdatedListener {

	/**
	 * Handles purchase update step
	 */
	override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
		Log.i(BillingConcern.LOG_TAG, "purchaseUpdateListener: result=${result.responseCode}, message=${result.debugMessage}")

		// Failed, cancelled or empty updates are only logged, so premium state stays as the last
		// refresh left it.
		if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null)
			concern.handlePurchases(purchases)
	}
}
