/*
 * The only count unit, with scale 1, so format shows counts unchanged.
 */
package com.fenletix.android.units

enum class CountUnit(val scaleFactor: Double = 1.0, override val scale: Int = 1) :
    UnitInterface<CountUnit> {
    ITEM
}
