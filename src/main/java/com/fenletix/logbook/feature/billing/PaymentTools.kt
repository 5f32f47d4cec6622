package com.fenletix.logbook.feature.billing

import android.content.Context

/** Free features are always available; paid ones need premium, a free grant or an active trial. */
fun Context.has(feature: Feature) =
    (PremiumPreferences.Enabled.get(applicationContext) || PremiumPreferences.IsForFree.get(applicationContext)).let { p ->
        Feature.values().filter { p || !it.paid || BillingPlugin.isTrial }.contains(feature)
    }

/** Name of a Play Billing response [code], for messages; unknown codes give the number. */
fun billingClientResponseCode(context: Context, code: Int): String =
    listOf("SERVICE_TIMEOUT", "FEATURE_NOT_SUPPORTED", "SERVICE_DISCONNECTED", "OK", "USER_CANCELED", "SERVICE_UNAVAILABLE",
        "BILLING_UNAVAILABLE", "ITEM_UNAVAILABLE", "DEVELOPER_ERROR", "ERROR", "ITEM_ALREADY_OWNED", "ITEM_NOT_OWNED")
        .getOrNull(code + 3) ?: code.toString()
