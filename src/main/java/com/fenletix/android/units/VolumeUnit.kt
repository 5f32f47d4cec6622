/*
 * Volume units measured against LITER. Metric shares scale 2, US units share 5 and UK units share
 * 4, so format never mixes systems.
 */
package com.fenletix.android.units

enum class VolumeUnit(val scaleFactor: Double, override val scale: Int) : UnitInterface<VolumeUnit> {
    MILLI_LITER(1e+3, 2),
    LITER(1.0, 2),
    GALLON_US(0.2641720524, 5),
    GALLON_UK(0.2199692483, 4),
    PINT_US(2.1133764189, 5),
    PINT_UK(1.7597539864, 4),
    FLUID_OUNCE_US(33.814022702, 5),
    FLUID_OUNCE_UK(35.195079728, 4)
}
