package com.fenletix.logbook.feature.billing

import android.content.Context

/** Free features are always available; paid ones need premium, a free grant or an active trial. */
fun Context.has(feature: Feature) =
    (PremiumPreferences.Enabled[applicationContext] || PremiumPreferences.IsForFree[applicationContext]).let { p ->
        Feature.values().filter { p || !it.paid || BillingPlugin.isTrial }.contains(feature)
    }
