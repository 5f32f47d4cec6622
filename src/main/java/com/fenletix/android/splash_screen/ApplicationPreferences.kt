/*
 * Groups two integer preferences, versionOpened and versionReminded, each defaulting to zero.
 */
package com.fenletix.android.splash_screen

import com.fenletix.android.preferences.Preferences

object ApplicationPreferences {
    object VersionOpened : Preferences<Int>(key = "versionOpened", defaultValue = 0)
    object VersionReminded : Preferences<Int>(key = "versionReminded", defaultValue = 0)
}
