/*
 * Persisted premium state; Context.has treats either Enabled or IsForFree being true as unlocking
 * every paid feature.
 */
package com.fenletix.logbook.feature.billing

import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences

object PremiumPreferences {
    object Enabled : BooleanPreferences("premiumEnabled")

    object IsForFree : BooleanPreferences("premiumIsForFree")

    object AdditionalInfo : Preferences<String>("premiumAdditionalInfo", "")
}
