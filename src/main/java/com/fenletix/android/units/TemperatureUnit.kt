/*
 * Temperature units converted through Celsius, which is the identity pair. All have scale 1, so
 * format never changes the unit.
 */
package com.fenletix.android.units

enum class TemperatureUnit(
    val toPrimary: (Double) -> Double,
    val fromPrimary: (Double) -> Double,
    override val scale: Int = 1
) : UnitInterface<TemperatureUnit> {
    CELSIUS({ it }, { it }),
    KELVIN({ it - 273.15 }, { it + 273.15 }),
    /**
     * For example, toPrimary(212) gives (212 - 32) / 1.8 = 100, and fromPrimary(100) gives 100 *
     * 1.8 + 32 = 212.
     */
    FAHRENHEIT({ (it - 32) / 1.8 }, { (it * 1.8) + 32 })
}
