/*
 * Weight units, with metric at scale 2 and pounds and ounces at scale 4.
 */
package com.fenletix.android.units

enum class WeightUnit(val scaleFactor: Double, override val scale: Int) : UnitInterface<WeightUnit> {
    GRAM(1.0 / 1e+3, 2),
    KILOGRAMS(1.0, 2),
    POUNDS(0.45359237, 4),
    OUNCES(0.02834952, 4),
}
