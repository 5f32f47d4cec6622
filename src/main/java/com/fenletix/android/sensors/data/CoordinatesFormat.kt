package com.fenletix.android.sensors.data

import androidx.annotation.StringRes

/**
 * How coordinates are written: degrees, minutes and seconds (Dms) or degrees and decimal minutes
 * (Ddm), with the texts shown for an unknown latitude or longitude.
 */
enum class CoordinatesFormat(@StringRes val latitudeNaId: Int, @StringRes val longitudeNaId: Int) {
	Dms(R.string.coordinates_latitude_na, R.string.coordinates_longitude_na),
	Ddm(R.string.coordinates_latitude_na, R.string.coordinates_longitude_na)
}

/** The coordinate of a position, in the order [Double.location] numbers them from 1. */
enum class Coordinates { LATITUDE, LONGITUDE }
