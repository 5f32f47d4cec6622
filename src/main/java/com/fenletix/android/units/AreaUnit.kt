/*
 * Area units: SQUARE_METER alone has scale 2, so format never swaps it for the three scale-4
 * units.
 */
package com.fenletix.android.units

enum class AreaUnit(val scaleFactor: Double, override val scale: Int) : UnitInterface<AreaUnit> {
    SQUARE_METER(1.0, 2),
    SQUARE_YARD(1.1959900463, 4),
    SQUARE_FOOT(10.763910417, 4),
    SQUARE_INCH(1550.0030999938, 4)
}
