/*
 * Stored flags for the review prompt: remote enablement and user acceptance.
 */
package com.fenletix.logbook.feature.ratings

import com.fenletix.android.preferences.BooleanPreferences

object ReviewPreferences {
    object Enabled : BooleanPreferences("reviewEnabled")

    object Accepted : BooleanPreferences("reviewAccepted")
}
