/*
 * Names the ways a date can be rendered as text, each tied to a factory that builds a DateFormat
 * for a given locale. Fixed patterns cover the plain and units styles, and platform locale styles
 * cover the time and date ones.
 */
package com.fenletix.android.support

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Each getter is computed, so every access builds a new formatter and no instance is shared
 * between callers.
 */
private val Locale.plainFormatter: DateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SZ", this)
/**
 * Unlike plainFormatter, this one writes a literal Z instead of the numeric zone offset, and
 * unitsNaFormatter drops the zone entirely.
 */
private val Locale.plainNaFormatter: DateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'", this)
private val Locale.unitsFormatter: DateFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", this)
private val Locale.unitsNaFormatter: DateFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", this)
/**
 * These follow the locale's own conventions, with MEDIUM including seconds more often than SHORT.
 */
private val Locale.timeFormatter: DateFormat get() = DateFormat.getTimeInstance(DateFormat.MEDIUM, this)
private val Locale.timeShortFormatter: DateFormat get() = DateFormat.getTimeInstance(DateFormat.SHORT, this)
private val Locale.dateFormatter: DateFormat get() = DateFormat.getDateInstance(DateFormat.MEDIUM, this)
private val Locale.dateTimeFormatter: DateFormat get() = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, this)
private val Locale.dateTimeShortFormatter: DateFormat get() = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, this)

/**
 * naValue is true only for PLAIN_NA and UNITS_NA, whose patterns carry no numeric offset; call
 * dateFormatGetter with a locale as receiver, e.g. Locale.US.(DATE.dateFormatGetter)().
 */
enum class Decoration(val naValue: Boolean = false, val dateFormatGetter: Locale.() -> DateFormat) {
    PLAIN(dateFormatGetter = { plainFormatter }),
    PLAIN_NA(naValue = true, dateFormatGetter = { plainNaFormatter }),
    UNITS(dateFormatGetter = { unitsFormatter }),
    UNITS_NA(naValue = true, dateFormatGetter = { unitsNaFormatter }),
    TIME(dateFormatGetter = { timeFormatter }),
    TIME_SHORT(dateFormatGetter = { timeShortFormatter }),
    DATE(dateFormatGetter = { dateFormatter }),
    DATE_TIME(dateFormatGetter = { dateTimeFormatter }),
    DATE_TIME_SHORT(dateFormatGetter = { dateTimeShortFormatter });
}
