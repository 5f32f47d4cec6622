/*
 * Exposes the coordinate display format as a CoordinatesFormat preference, with key and default
 * from string resources, through one shared object.
 */
package com.fenletix.android.sensors.data

import com.fenletix.android.preferences.Preferences

val SensorPreferences.LocationFormat: Preferences<CoordinatesFormat>
	get() = SensorLocationFormatPreferences

private object SensorLocationFormatPreferences : Preferences<CoordinatesFormat>(
	CoordinatesFormat::class,
	R.string.preferences_location_format_key,
	R.string.preferences_location_format_default
)
