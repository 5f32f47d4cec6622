/*
 * Speed units measured against KILOMETER_PER_HOUR; format can swap only km/h and m/s, which share
 * scale 2.
 */
package com.fenletix.android.units

enum class SpeedUnit(val scaleFactor: Double, override val scale: Int) : UnitInterface<SpeedUnit> {
    KILOMETER_PER_HOUR(1.0, 2),
    MILES_PER_HOUR(0.6213711922, 4),
    KNOTS(0.5399568035, 6),
    METER_PER_SECOND(0.2777777778, 2)
}
