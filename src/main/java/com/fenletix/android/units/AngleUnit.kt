/*
 * Angle units; both keep the default scale 1, so format never switches between them.
 */
package com.fenletix.android.units

enum class AngleUnit(override val scale: Int = 1) : UnitInterface<AngleUnit> {
    RADIANS,
    DEGREES
}
