/*
 * Turns a BigDecimal into text with a unit label: format dispatches on the unit enum, scale picks
 * a unit from the same group whose value is below 1000, and DecimalFormat prints at most five
 * decimals. A scale of 1 means the value is never converted.
 */
package com.fenletix.android.units

import android.content.Context
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Formats the value in the best fitting unit of the same kind, followed by the unit's label.
 */
fun BigDecimal.format(context: Context, units: UnitInterface<*>): String =
    when (units) {
        is AngleUnit ->
            scale(units, AngleUnit.values())
        is AreaUnit ->
            scale(units, AreaUnit.values())
        is LengthUnit ->
            scale(units, LengthUnit.values())
        is PressureUnit ->
            scale(units, PressureUnit.values())
        is SpeedUnit ->
            scale(units, SpeedUnit.values())
        is TemperatureUnit ->
            scale(units, TemperatureUnit.values())
        is VolumeUnit ->
            scale(units, VolumeUnit.values())
        is WeightUnit ->
            scale(units, WeightUnit.values())
        is CountUnit ->
            scale(units, CountUnit.values())
    }
        .let { (number, unit) -> number to context.unitString(unit) }
        .let { (number, unit: String?) ->
            when {
                // Infinity bypasses DecimalFormat; the label still follows, or nothing when
                // unitString returns null.
                number.toDouble().isInfinite() -> "∞${unit ?: ""}"
                // NaN is shown as 0
                else -> (DecimalFormat("0.#####").format(number.takeIf { it.toDouble().isFinite() } ?: 0)
                    ?: number.toString()) + (unit ?: "")
            }
        }

/**
 * Returns the untouched BigDecimal and unit when nothing fits, otherwise a Double in the chosen
 * unit; candidates whose conversion is null are dropped.
 */
private fun BigDecimal.scale(
    units: UnitInterface<*>,
    values: Array<out UnitInterface<*>>
): Pair<Number, UnitInterface<*>> {
    return when {
        // From METER (scale 2), the candidates are KILOMETER, METER, CENTIMETER and MILLIMETER. If
        // they convert to 1.5, 1500, 150000 and 1500000, the descending sort makes 1.5 the first
        // value under 1000. If every value is 1000 or more, the input is kept.
        units.scale != 1 ->
            values.asSequence()
                .filter { it.scale == units.scale }
                .mapNotNull { unit -> units.convertToAny(unit, this)?.let { d: Number -> d.toDouble() to unit } }
                .sortedByDescending { it.first }
                // Use the largest value below 1000
                .firstOrNull { it.first < 1000 }
                ?: (this to units)

        else -> this to units
    }
}
