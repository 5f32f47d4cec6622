/*
 * Nine unit kinds, one for each unit enum in this package.
 */
package com.fenletix.android.units

enum class UnitType {
    AREA,
    ANGLE,
    COUNT,
    LENGTH,
    PRESSURE,
    SPEED,
    TEMPERATURE,
    VOLUME,
    WEIGHT
}
