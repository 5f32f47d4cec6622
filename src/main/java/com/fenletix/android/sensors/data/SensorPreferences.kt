package com.fenletix.android.sensors.data

/**
 * Preferences of the sensors; each is an extension property in its own file.
 */
object SensorPreferences
