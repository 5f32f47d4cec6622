/*
 * Preference entries for six unit kinds, each built from its enum class, a key resource and a
 * default-value resource. Length, angle and count have no entry here.
 */
package com.fenletix.android.units

import com.fenletix.android.preferences.Preferences

object UnitPreferences {
    /**
     * Area unit preference, keyed by preferences_area_unit_key.
     */
    object Area : Preferences<AreaUnit> (
        AreaUnit::class, R.string.preferences_area_unit_key, R.string.preferences_area_unit_default
    )

    /**
     * Pressure unit preference, with its default from preferences_pressure_unit_default.
     */
    object Pressure : Preferences<PressureUnit> (
        PressureUnit::class, R.string.preferences_pressure_unit_key, R.string.preferences_pressure_unit_default
    )

    object Speed : Preferences<SpeedUnit>(
        SpeedUnit::class, R.string.preferences_speed_unit_key, R.string.preferences_speed_unit_default
    )

    /**
     * Temperature unit preference, storing TemperatureUnit values.
     */
    object Temperature : Preferences<TemperatureUnit> (
        TemperatureUnit::class, R.string.preferences_temperature_unit_key, R.string.preferences_temperature_unit_default
    )

    object Volume : Preferences<VolumeUnit> (
        VolumeUnit::class, R.string.preferences_volume_unit_key, R.string.preferences_volume_unit_default
    )

    object Weight : Preferences<WeightUnit> (
        WeightUnit::class, R.string.preferences_weight_unit_key, R.string.preferences_weight_unit_default
    )
}
