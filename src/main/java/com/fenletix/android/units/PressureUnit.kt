/*
 * Pressure units measured against STANDARD_ATMOSPHERE. Scale 1 (atmosphere, TORR) is never
 * rescaled, the pascal family shares 2, and BAR and MILLIBAR share 3.
 */
package com.fenletix.android.units

enum class PressureUnit(val scaleFactor: Double, override val scale: Int) :
    UnitInterface<PressureUnit> {
    STANDARD_ATMOSPHERE(1.0, 1),
    PASCAL(101325.0, 2),
    HECTOPASCAL(1013.25, 2),
    KILOPASCAL(101.325, 2),
    BAR(1.01325, 3),
    MILLIBAR(1013.25, 3),
    TORR(760.0, 1)
}
