/*
 * Formats dates as text in a chosen time zone, UTC by default, and gives the device's current
 * offset from UTC in minutes.
 */
package com.fenletix.android.support

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal val TIMEZONE_UTC = TimeZone.getTimeZone("UTC")

/**
 * getOffset includes daylight saving at this instant and returns milliseconds, so 3600000 becomes
 * 60; integer division truncates.
 */
fun currentTimeZoneOffset() = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000

/**
 * After formatting, a trailing ".0" is dropped, a four-digit offset such as "+0130" becomes
 * "+01:30", and "+00:00" becomes "Z".
 */
fun Date.format(dateFormat: String = "yyyy-MM-dd-HH-mm-ss-SSS", timezone: TimeZone = TIMEZONE_UTC) =
    SimpleDateFormat(dateFormat, Locale.US).apply { this.timeZone = timezone }
        .format(this)
        .replace("""^(.*)\.0(Z)?$""".toRegex(), "$1$2")
        .replace("""^(.*)([+\-])(\d{2})(\d{2})$""".toRegex(), "$1$2$3:$4")
        .replace("""\+00:00$""".toRegex(), "Z")

fun Date.toIsoLocalDateTimeString(timezone: TimeZone = TIMEZONE_UTC): String =
    this.format("yyyy-MM-dd'T'HH:mm:ss.SSS", timezone)
