/*
 * Extension functions tie each UnitType to its enum of units, give each unit a localized label,
 * and convert numbers between units of one enum. units lists the constants of the matching enum,
 * defaultUnit picks one per type, and parseUnit hands toEnum the same per-type constant along with
 * the stored string. unitString reads labels through applicationContext resources. convertToAny
 * goes through a base unit, either by scaleFactor or, for temperature, by toPrimary and
 * fromPrimary. A new UnitType needs a branch in each of the three UnitType switches, and the
 * exhaustive inner whens of unitString will not compile until a new constant has a label.
 */
package com.fenletix.android.units

import android.content.Context

import com.fenletix.android.support.toEnum

/**
 * Order follows each enum's declaration order from values(), and a fresh list is built on every
 * call.
 */
fun UnitType.units(): List<UnitInterface<*>> = when (this) {
    UnitType.ANGLE -> AngleUnit.values().toList()
    UnitType.AREA -> AreaUnit.values().toList()
    UnitType.COUNT -> CountUnit.values().toList()
    UnitType.LENGTH -> LengthUnit.values().toList()
    UnitType.PRESSURE -> PressureUnit.values().toList()
    UnitType.SPEED -> SpeedUnit.values().toList()
    UnitType.TEMPERATURE -> TemperatureUnit.values().toList()
    UnitType.VOLUME -> VolumeUnit.values().toList()
    UnitType.WEIGHT -> WeightUnit.values().toList()
}

/**
 * For LENGTH and PRESSURE this default differs from the unit that convertToAny treats as its base,
 * KILOMETER and STANDARD_ATMOSPHERE.
 */
fun UnitType.defaultUnit(): UnitInterface<*> = when (this) {
    UnitType.ANGLE -> AngleUnit.DEGREES
    UnitType.AREA -> AreaUnit.SQUARE_METER
    UnitType.COUNT -> CountUnit.ITEM
    UnitType.LENGTH -> LengthUnit.METER
    UnitType.PRESSURE -> PressureUnit.BAR
    UnitType.SPEED -> SpeedUnit.KILOMETER_PER_HOUR
    UnitType.TEMPERATURE -> TemperatureUnit.CELSIUS
    UnitType.VOLUME -> VolumeUnit.LITER
    UnitType.WEIGHT -> WeightUnit.KILOGRAMS
}

/**
 * Each branch passes toEnum the same constant that defaultUnit returns for that type, so the two
 * lists must change together.
 */
fun UnitType.parseUnit(unit: String): UnitInterface<*> = when (this) {
    UnitType.AREA -> unit.toEnum(AreaUnit.SQUARE_METER)
    UnitType.ANGLE -> unit.toEnum(AngleUnit.DEGREES)
    UnitType.COUNT -> unit.toEnum(CountUnit.ITEM)
    UnitType.LENGTH -> unit.toEnum(LengthUnit.METER)
    UnitType.PRESSURE -> unit.toEnum(PressureUnit.BAR)
    UnitType.SPEED -> unit.toEnum(SpeedUnit.KILOMETER_PER_HOUR)
    UnitType.TEMPERATURE -> unit.toEnum(TemperatureUnit.CELSIUS)
    UnitType.VOLUME -> unit.toEnum(VolumeUnit.LITER)
    UnitType.WEIGHT -> unit.toEnum(WeightUnit.KILOGRAMS)
}

/**
 * Labels always come from applicationContext resources. Every AngleUnit gets one string. The other
 * enums map constant by constant, and these whens have no else branch, so adding an enum constant
 * breaks the build here until it gets a string.
 */
fun Context.unitString(unit: UnitInterface<*>): String = when (unit) {
    is AreaUnit -> when (unit as? AreaUnit ?: UnitPreferences.Area.get(applicationContext)) {
        AreaUnit.SQUARE_METER -> applicationContext.getString(R.string.square_metres)
        AreaUnit.SQUARE_FOOT -> applicationContext.getString(R.string.square_feet)
        AreaUnit.SQUARE_YARD -> applicationContext.getString(R.string.square_yards)
        AreaUnit.SQUARE_INCH -> applicationContext.getString(R.string.square_inches)
    }
    is AngleUnit -> applicationContext.getString(R.string.degree)
    is CountUnit -> when (unit) {
        CountUnit.ITEM -> applicationContext.getString(R.string.pieces_unit)
    }
    is LengthUnit -> when (unit) {
        LengthUnit.MILLIMETER -> applicationContext.getString(R.string.milimetres)
        LengthUnit.CENTIMETER -> applicationContext.getString(R.string.centimetres)
        LengthUnit.METER -> applicationContext.getString(R.string.metres)
        LengthUnit.KILOMETER -> applicationContext.getString(R.string.kilometres)
        LengthUnit.NAUTICAL_MILE -> applicationContext.getString(R.string.nautical_miles)
        LengthUnit.MILE -> applicationContext.getString(R.string.miles)
        LengthUnit.INCH -> applicationContext.getString(R.string.inches)
        LengthUnit.FOOT -> applicationContext.getString(R.string.feet)
        LengthUnit.YARD -> applicationContext.getString(R.string.yards)
    }
    is PressureUnit -> when (unit as? PressureUnit ?: UnitPreferences.Pressure.get(applicationContext)) {
        PressureUnit.PASCAL -> applicationContext.getString(R.string.pascal)
        PressureUnit.HECTOPASCAL -> applicationContext.getString(R.string.hectopascal)
        PressureUnit.KILOPASCAL -> applicationContext.getString(R.string.kilopascal)
        PressureUnit.MILLIBAR -> applicationContext.getString(R.string.millibar)
        PressureUnit.BAR -> applicationContext.getString(R.string.bar)
        PressureUnit.STANDARD_ATMOSPHERE -> applicationContext.getString(R.string.atmospheres)
        PressureUnit.TORR -> applicationContext.getString(R.string.torr)
    }
    is SpeedUnit -> when (unit as? SpeedUnit ?: UnitPreferences.Speed.get(applicationContext)) {
        SpeedUnit.MILES_PER_HOUR -> applicationContext.getString(R.string.mph)
        SpeedUnit.KILOMETER_PER_HOUR -> applicationContext.getString(R.string.kmh)
        SpeedUnit.KNOTS -> applicationContext.getString(R.string.knots)
        SpeedUnit.METER_PER_SECOND -> applicationContext.getString(R.string.mps)
    }
    is TemperatureUnit -> when (unit as? TemperatureUnit ?: UnitPreferences.Temperature.get(this)) {
        TemperatureUnit.CELSIUS -> applicationContext.getString(R.string.degree_celsius)
        TemperatureUnit.FAHRENHEIT -> applicationContext.getString(R.string.degree_fahrenheit)
        TemperatureUnit.KELVIN -> applicationContext.getString(R.string.kelvin)
    }
    is VolumeUnit -> when (unit as? VolumeUnit ?: UnitPreferences.Volume.get(applicationContext)) {
        VolumeUnit.LITER -> applicationContext.getString(R.string.litres)
        VolumeUnit.MILLI_LITER -> applicationContext.getString(R.string.milli_litres)
        VolumeUnit.GALLON_US -> applicationContext.getString(R.string.gallons_us)
        VolumeUnit.GALLON_UK -> getString(R.string.gallons_uk)
        VolumeUnit.PINT_US -> applicationContext.getString(R.string.pints_us)
        VolumeUnit.PINT_UK -> applicationContext.getString(R.string.pints_uk)
        VolumeUnit.FLUID_OUNCE_US -> applicationContext.getString(R.string.fluid_ounces_us)
        VolumeUnit.FLUID_OUNCE_UK -> applicationContext.getString(R.string.fluid_ounces_uk)
    }
    is WeightUnit -> when (unit as? WeightUnit ?: UnitPreferences.Weight.get(applicationContext)) {
        WeightUnit.GRAM -> applicationContext.getString(R.string.grams)
        WeightUnit.KILOGRAMS -> applicationContext.getString(R.string.kilos)
        WeightUnit.POUNDS -> applicationContext.getString(R.string.pounds)
        WeightUnit.OUNCES -> applicationContext.getString(R.string.ounces)
    }
}

// Converts value from this unit to toUnit; null when toUnit is of a different unit type.
// Scale factors are relative to the primary unit of each type.
fun UnitInterface<*>.convertToAny(toUnit: UnitInterface<*>, value: Number): Double? = when (this) {
    is AreaUnit -> if (toUnit is AreaUnit) when {
        this == AreaUnit.SQUARE_METER && toUnit == AreaUnit.SQUARE_METER -> value.toDouble()
        this == toUnit -> value.toDouble()
        // Starting from the base unit, only the target factor is applied, which gives the same
        // result as the else branch only while SQUARE_METER's own scaleFactor is 1. With a target
        // factor of 10, 2 becomes 20. In the else branch, from factor 4 to factor 10, 8 becomes 8
        // / 4 × 10 = 20.
        this == AreaUnit.SQUARE_METER -> value.toDouble() * toUnit.scaleFactor
        else -> (value.toDouble() / scaleFactor) * toUnit.scaleFactor
    } else null
    is AngleUnit -> if (toUnit is AngleUnit) when {
        // Only degrees and radians are converted, so 180 degrees gives pi. Any other pair,
        // including a unit to itself, returns the value unchanged.
        this == AngleUnit.DEGREES && toUnit == AngleUnit.RADIANS -> Math.toRadians(value.toDouble())
        this == AngleUnit.RADIANS && toUnit == AngleUnit.DEGREES -> Math.toDegrees(value.toDouble())
        else -> value.toDouble()
    } else null
    is CountUnit -> if (toUnit is CountUnit) when {
        this == CountUnit.ITEM && toUnit == CountUnit.ITEM -> value.toDouble()
        this == toUnit -> value.toDouble()
        // Count uses the same base-unit scheme as area, with ITEM as the base. Its direct multiply
        // must agree with the else branch, so ITEM's own factor has to stay 1.
        this == CountUnit.ITEM -> value.toDouble() * toUnit.scaleFactor
        else -> (value.toDouble() / scaleFactor) * toUnit.scaleFactor
    } else null
    is LengthUnit -> if (toUnit is LengthUnit) when {
        // The base here is KILOMETER, not the METER that defaultUnit returns. For the shortcut
        // below to agree with the else branch, LengthUnit factors must be per kilometer.
        this == LengthUnit.KILOMETER && toUnit == LengthUnit.KILOMETER -> value.toDouble()
        this == toUnit -> value.toDouble()
        this == LengthUnit.KILOMETER -> value.toDouble() * toUnit.scaleFactor
        else -> (value.toDouble() / scaleFactor) * toUnit.scaleFactor
    } else null
    is PressureUnit -> if (toUnit is PressureUnit) when {
        // STANDARD_ATMOSPHERE is the pressure base, so a PressureUnit factor means that unit's
        // amount in one atmosphere. BAR, the default unit, takes the else branch like any other
        // unit.
        this == PressureUnit.STANDARD_ATMOSPHERE && toUnit == PressureUnit.STANDARD_ATMOSPHERE -> value.toDouble()
        this == toUnit -> value.toDouble()
        this == PressureUnit.STANDARD_ATMOSPHERE -> value.toDouble() * toUnit.scaleFactor
        else -> (value.toDouble() / scaleFactor) * toUnit.scaleFactor
    } else null
    is SpeedUnit -> if (toUnit is SpeedUnit) when {
        this == SpeedUnit.KILOMETER_PER_HOUR && toUnit == SpeedUnit.KILOMETER_PER_HOUR -> value.toDouble()
        this == toUnit -> value.toDouble()
        // KILOMETER_PER_HOUR is the base for speed. Converting from it multiplies by the target
        // factor alone, while converting between two other units divides by the source factor
        // first.
        this == SpeedUnit.KILOMETER_PER_HOUR -> value.toDouble() * toUnit.scaleFactor
        else -> (value.toDouble() / scaleFactor) * toUnit.scaleFactor
    } else null
    is TemperatureUnit -> if (toUnit is TemperatureUnit) when {
        this == TemperatureUnit.CELSIUS && toUnit == TemperatureUnit.CELSIUS -> value.toDouble()
        this == toUnit -> value.toDouble()
        this == TemperatureUnit.CELSIUS -> toUnit.fromPrimary(value.toDouble()).toDouble()
        else -> toUnit.fromPrimary(toPrimary(value.toDouble())).toDouble()
    } else null
    is VolumeUnit -> if (toUnit is VolumeUnit) when {
        this == VolumeUnit.LITER && toUnit == VolumeUnit.LITER -> value.toDouble()
        this == toUnit -> value.toDouble()
        // LITER is the volume base, so converting from it multiplies by the target factor alone.
        this == VolumeUnit.LITER -> value.toDouble() * toUnit.scaleFactor
        else -> (value.toDouble() / scaleFactor) * toUnit.scaleFactor
    } else null
    is WeightUnit -> if (toUnit is WeightUnit) when {
        // With KILOGRAMS as the base, a target factor of 0.5 turns 3 into 6. From a factor of 2 to
        // a factor of 0.5, 3 becomes 3 × 2 / 0.5 = 12.
        this == WeightUnit.KILOGRAMS && toUnit == WeightUnit.KILOGRAMS -> value.toDouble()
        this == toUnit -> value.toDouble()
        // Weight factors are kilograms per unit, so they divide where the others multiply.
        this == WeightUnit.KILOGRAMS -> value.toDouble() / toUnit.scaleFactor
        else -> (value.toDouble() * scaleFactor) / toUnit.scaleFactor
    } else null
}
