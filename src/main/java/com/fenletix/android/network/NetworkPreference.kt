/*
 * Groups network preferences. LargeDataWithoutWifi is a boolean preference whose key and default
 * come from string and bool resources.
 */
package com.fenletix.android.network

import com.fenletix.android.preferences.BooleanPreferences

object NetworkPreference {
	object LargeDataWithoutWifi : BooleanPreferences(R.string.preferences_large_data_without_wifi_key, R.bool.preferences_large_data_without_wifi_default)
}
