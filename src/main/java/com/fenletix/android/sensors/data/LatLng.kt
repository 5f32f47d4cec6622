package com.fenletix.android.sensors.data

/**
 * A geographic position in degrees; a part may be unknown.
 */
data class LatLng(val latitude: Double?, val longitude: Double?)
