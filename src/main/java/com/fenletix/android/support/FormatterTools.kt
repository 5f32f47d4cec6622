package com.fenletix.android.support

import android.content.Context
import android.os.Build
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import kotlin.math.abs
import kotlin.math.floor

val KI_UNITS = arrayOf("B", "kB", "MB", "GB", "TB", "PB")
val UNITS = arrayOf("", "k", "M", "G", "T", "P")

/**
 * Formats a date in a specific format for a specific timezone offset.
 *
 * @receiver Date to be formatted
 * @param offset Timezone offset in minutes
 * @param decoration Decoration used for formatting
 */
fun Date?.format(offset: Int, decoration: Decoration): String = this
        ?.let {
            val df = decoration.dateFormatGetter(Locale.getDefault()).apply {
                timeZone = when (decoration) {
                    // The PLAIN_NA decoration always formats in UTC and ignores offset.
                    Decoration.PLAIN_NA -> java.util.TimeZone.getTimeZone("UTC")
                    else -> {
                        val tzOffsetMS = 1000 * 60 * offset
                        // The sign comes from the signed offset, and hours and minutes from its
                        // absolute value. For example, -90 gives '-', 1 and 30, which becomes
                        // "GMT-01:30".
                        val (tzSign, tzOffsetH, tzOffsetM) = abs(offset)
                                .let { Triple(if (offset >= 0) '+' else '-', floor(it / 60.0).toInt(), it % 60) }
                        val tzName = String.format("GMT%s%02d:%02d", tzSign, tzOffsetH, tzOffsetM)
                        SimpleTimeZone(tzOffsetMS, tzName)
                    }
                }
            }
            // These steps drop a trailing ".0" (keeping a final Z), then turn "+0130" into
            // "+01:30", and only then turn "+00:00" into "Z". The colon step must run before the Z
            // step.
            df.format(it)
                    .replace(Regex("^(.*)\\.0(Z)?$"), "$1$2")
                    .replace(Regex("^(.*)([+\\-])(\\d{2})(\\d{2})$"), "$1$2$3:$4")
                    .replace(Regex("\\+00:00$"), "Z")
        }
        ?: ""

/**
 * Formats the given byte size as string with given format. This uses 1024 as recalculation factor.
 *
 * @param format String format used. See the [String.format] documentation. The first format parameter will be the
 * double version of the size, the second format parameter will be the unit of that size
 *
 * @see [UNITS]
 * @see [Long.formatKI]
 */
fun Long?.formatBytes(format: String = "%1\$.1f%2\$s"): String =
        when {
            this != null -> {
                val base = 1024
                var value = this.toDouble()
                var unit = 0
                // Divides only while the value is strictly above 1024 and stops at the last unit.
                // For example, 1536 becomes 1.5 "k", while 1024 stays 1024 with "".
                while (value > base && unit + 1 < UNITS.size) {
                    value /= base
                    unit += 1
                }
                format.format(value, UNITS[unit])
            }
            else -> ""
        }

/**
 * Formats the given byte size in a kB/MB/GB/... format. This uses 1024 as recalculation factor for those units.
 *
 * @see [KI_UNITS]
 * @see [Long.formatBytes]
 */
fun Long.formatKI(units: Array<String> = KI_UNITS): String {
    var base = 1024
    var value = this.toDouble()
    var unit = 0
    // Stays on the last unit for values beyond it
    while (value > base && unit + 1 < units.size) {
        value /= base
        unit += 1
    }
    // Plain bytes print with no decimals and larger units with one. For example, 500 gives "500B"
    // and 2048 gives "2.0kB".
    return String.format(Locale.getDefault(), if (unit == 0) "%.0f%s" else "%.1f%s", value, units[unit])
}

fun BigDecimal.formatCurrency(context: Context): String {
    val locale = when {
        // On N and later this takes the first configured locale. An empty list falls back to the
        // single configuration locale.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> context.resources.configuration.locales.takeIf { !it.isEmpty }?.get(0)
                ?: context.resources.configuration.locale
        else -> context.resources.configuration.locale
    }
    val format = NumberFormat.getCurrencyInstance(locale)
    // The currency stays that of the context locale, but the separators and other symbols come
    // from a DecimalFormat built for the default locale.
    if (format is DecimalFormat) {
        val symbols = DecimalFormat().decimalFormatSymbols
        symbols.currency = format.currency
        format.decimalFormatSymbols = symbols
    }
    return format.format(this)
}
