package com.fenletix.android.support

import java.text.DateFormat
import java.util.Locale

/**
 * naValue is true only for the _NA entries. The getter runs on a Locale, so the formatter depends
 * on that locale.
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
