/*
 * Checks three things about units. Conversion works between units of one type and yields null
 * across types. A quantity is formatted in the unit that best fits its size. Parsing a unit name
 * falls back to the type's default unit.
 */
package com.fenletix.android.units

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class UnitsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun convertsBetweenUnitsOfOneType() {
        assertEquals(1000.0, WeightUnit.KILOGRAMS.convertToAny(WeightUnit.GRAM, 1)!!, 1e-9)
        assertEquals(2.0, WeightUnit.GRAM.convertToAny(WeightUnit.KILOGRAMS, 2000)!!, 1e-9)
        assertEquals(1000.0, VolumeUnit.LITER.convertToAny(VolumeUnit.MILLI_LITER, 1)!!, 1e-9)
        assertEquals(1.5, LengthUnit.METER.convertToAny(LengthUnit.KILOMETER, 1500)!!, 1e-9)
        // Temperatures are offset as well as scaled: 100 °C × 9/5 + 32 = 212 °F, and 300 K −
        // 273.15 = 26.85 °C.
        assertEquals(212.0, TemperatureUnit.CELSIUS.convertToAny(TemperatureUnit.FAHRENHEIT, 100)!!, 1e-9)
        assertEquals(26.85, TemperatureUnit.KELVIN.convertToAny(TemperatureUnit.CELSIUS, 300)!!, 1e-9)
        // Weight and volume are different types, so no conversion exists and the result is null.
        assertNull(WeightUnit.GRAM.convertToAny(VolumeUnit.LITER, 1))
    }

    @Test
    fun formatsInTheBestFittingUnit() {
        // 1500 m is shown as 1.5 km and 0.5 kg as 500 g, each followed by the target unit's
        // string.
        assertEquals("1.5" + context.unitString(LengthUnit.KILOMETER),
            BigDecimal(1500).format(context, LengthUnit.METER))
        assertEquals("500" + context.unitString(WeightUnit.GRAM),
            BigDecimal("0.5").format(context, WeightUnit.KILOGRAMS))
        assertEquals("3" + context.unitString(CountUnit.ITEM), BigDecimal(3).format(context, CountUnit.ITEM))
    }

    @Test
    fun parsesUnitNamesWithTheTypeDefaultAsFallback() {
        // An exact enum name parses to that unit, and any other name gives the type default, which
        // for weight is KILOGRAMS.
        assertEquals(VolumeUnit.GALLON_UK, UnitType.VOLUME.parseUnit("GALLON_UK"))
        assertEquals(WeightUnit.KILOGRAMS, UnitType.WEIGHT.parseUnit("unknown"))
        assertEquals(UnitType.WEIGHT.defaultUnit(), UnitType.WEIGHT.parseUnit("unknown"))
    }
}
