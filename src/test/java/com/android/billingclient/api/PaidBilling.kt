package com.android.billingclient.api

/** Test only: hands the billing stand-in purchases it then holds, so the app's purchase path runs as paid. */
object PaidBilling {
    fun hold(productId: String, token: String) {
        BillingClient.held += Purchase("""{"productId":"$productId","purchaseToken":"$token","acknowledged":false}""", "")
    }

    fun acknowledged(token: String) = token in BillingClient.acknowledged

    fun clear() {
        BillingClient.held.clear()
        BillingClient.acknowledged.clear()
    }
}
