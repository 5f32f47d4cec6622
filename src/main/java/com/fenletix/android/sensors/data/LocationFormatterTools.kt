/*
 * Formats a LatLng as text with a hemisphere letter, in degrees-minutes-seconds or
 * degrees-decimal-minutes according to CoordinatesFormat. Double.location checks and renders one
 * coordinate and throws IllegalArgumentException when it is invalid. LatLng.format calls it for
 * both axes, replaces or drops the failures, and joins the rest with ", ". For example, latitude
 * 12.75 gives "N 12°45'00.0000"" with Dms and "N 12°45.0000'" with Ddm, using the locale's decimal
 * separator.
 */
package com.fenletix.android.sensors.data

import android.content.Context

import com.fenletix.android.support.Decoration

import java.text.DecimalFormat

import kotlin.math.abs
import kotlin.math.floor

fun LatLng.format(
	context: Context,
	decoration: Decoration = Decoration.PLAIN_NA,
	format: CoordinatesFormat = SensorPreferences.LocationFormat.get(context)
): String {
	// A null or invalid axis becomes its NA text when decoration.naValue is set, and otherwise an
	// empty string that takeIf turns into null and filter removes; if both are missing, the result
	// is empty.
	return listOf(
		try {
			latitude?.location(1, format) ?: throw IllegalArgumentException("NULL value")
		} catch (e: IllegalArgumentException) {
			if (decoration.naValue) context.getString(format.latitudeNaId) else ""
		}.takeIf { it.isNotEmpty() },
		try {
			longitude?.location(2, format) ?: throw IllegalArgumentException("NULL value")
		} catch (e: IllegalArgumentException) {
			if (decoration.naValue) context.getString(format.longitudeNaId) else ""
		}.takeIf { it.isNotEmpty() }
	)
		.filter { it != null }
		.joinToString(", ")
}

/** Formats the coordinate, where [coordinates] is 1 for latitude and 2 for longitude. */
fun Double.location(coordinates: Int, format: CoordinatesFormat): String =
	this
		.let { coordinate: Double ->
			val range: ClosedFloatingPointRange<Double> = with(coordinates) {
				when (this) {
					1 -> -90.0..90.0
					2 -> -180.0..180.0
					else -> throw NoWhenBranchMatchedException()
				}
			}
			// Rejects NaN, infinities and values outside ±90 for latitude or ±180 for longitude;
			// format catches this exception.
			if (coordinate.isInfinite() || coordinate.isNaN() || coordinate !in range) {
				throw IllegalArgumentException("coordinate[${Coordinates.values()[coordinates - 1]}]=${coordinate}")
			}

			val coordinatePositive = coordinate >= 0
			val buffer = StringBuilder(18)
			(if (coordinates == 1) arrayOf("N", "S") else arrayOf("E", "W"))[if (coordinatePositive) 0 else 1]
				.also(buffer::append)

			val coordinateAbsolute = abs(coordinate)

			if (coordinateAbsolute < 100)
				buffer.append(' ')

			buffer.append(DecimalFormat("###").format(floor(coordinateAbsolute)))
				.append('°')

			val coordinateDecimal = coordinateAbsolute - floor(coordinateAbsolute)
			val minutesFormat = when (format) {
				CoordinatesFormat.Dms -> DecimalFormat("00")
				CoordinatesFormat.Ddm -> DecimalFormat("00.0000")
			}
			// Dms floors the minutes and turns the remainder into seconds below; Ddm keeps
			// fractional minutes.
			val rawMinutes = coordinateDecimal * 60
			val minutes = when (format) {
				CoordinatesFormat.Dms -> floor(rawMinutes)
				CoordinatesFormat.Ddm -> rawMinutes
			}
			buffer.append(minutesFormat.format(minutes))
				.append('\'')

			if (format == CoordinatesFormat.Dms) {
				(rawMinutes - minutes).times(60)
					.let<Double, String>(DecimalFormat("00.0000")::format)
					.also {
						buffer.append(it).append('"')
					}
			}
			buffer.toString()
		}
