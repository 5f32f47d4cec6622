/*
 * Length units measured against KILOMETER, whose factor is 1.0; for example, METER is 1000.0.
 * Scale groups the units: 2 for metric and 4 for MILE, YARD, FOOT and INCH, while NAUTICAL_MILE's
 * 6 stands alone.
 */
package com.fenletix.android.units

enum class LengthUnit(val scaleFactor: Double, override val scale: Int) : UnitInterface<LengthUnit> {
    MILE(0.62137119224, 4),
    NAUTICAL_MILE(0.5399568035, 6),
    KILOMETER(1.0, 2),
    METER(1000.0, 2),
    CENTIMETER(1000_00.0, 2),
    MILLIMETER(1000_000.0, 2),
    YARD(1093.6132983, 4),
    FOOT(3280.839895, 4),
    INCH(39370.07874, 4)
}
