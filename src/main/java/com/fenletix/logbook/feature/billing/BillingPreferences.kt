/*
 * Groups billing settings as nested objects, each with its own key string: one boolean flag and
 * two string values for a subscription.
 */
package com.fenletix.logbook.feature.billing

import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences

object BillingPreferences {
    object MultipleSubscriptionsWarned : BooleanPreferences("billingMultipleSubscriptionsWarned")

    object SubscriptionId : Preferences<String>("billingSubscriptionId", "")

    object SubscriptionToken : Preferences<String>("billingSubscriptionToken", "")
}
