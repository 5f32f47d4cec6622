/*
 * Reads the EXIF latitude and longitude from a stream, buffering it when needed, and returns null
 * if there are no coordinates or an IOException occurs; use closes the stream on every path.
 */
package com.fenletix.android.sensors.data

import androidx.exifinterface.media.ExifInterface

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream

fun InputStream.getExifLatLng(): LatLng? {
	val buffered = (if (this is BufferedInputStream) this else BufferedInputStream(this, 8192))
	return buffered.use { inputStream: BufferedInputStream ->
		try {
			val exif = ExifInterface(inputStream)
			exif.latLong?.let { LatLng(it[0], it[1]) }
		} catch (e: IOException) {
			null
		}
	}
}
