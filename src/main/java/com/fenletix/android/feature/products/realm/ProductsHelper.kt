/*
 * Picks one quantity and unit pair from semicolon-separated quantity and unit strings. The
 * preferred unit scale depends on the country of the device's default locale.
 */
package com.fenletix.android.feature.products.realm

import com.fenletix.android.support.toEnum
import com.fenletix.android.units.AngleUnit
import com.fenletix.android.units.AreaUnit
import com.fenletix.android.units.CountUnit
import com.fenletix.android.units.LengthUnit
import com.fenletix.android.units.PressureUnit
import com.fenletix.android.units.SpeedUnit
import com.fenletix.android.units.TemperatureUnit
import com.fenletix.android.units.UnitInterface
import com.fenletix.android.units.VolumeUnit
import com.fenletix.android.units.WeightUnit
import java.math.BigDecimal
import java.util.Locale

/**
 * Both strings are split on ';' and paired by position, and any extra entries in the longer list
 * are dropped. A pair is discarded when its number or its unit fails to parse. A null quantity
 * string returns null, and so does a null unit string, because the pairs come out empty. For the
 * listed countries, scale 5 is tried, then scale 4; everywhere else scale 2 is tried. Otherwise
 * the first valid pair is returned.
 */
fun parseLocaleQuantityUnit(_quantities: String?, _units: String?): Pair<BigDecimal, UnitInterface<*>>? = (_quantities?.split(";")?.map { it.toBigDecimalOrNull() }
        ?.zip(_units?.split(";")?.map {
            // Unit tokens are matched against the enums in this fixed order, so the first enum
            // that accepts a token wins. When every lookup gives null, the pair is dropped below.
            it.toEnum(AngleUnit::class) ?: it.toEnum(AreaUnit::class) ?: it.toEnum(CountUnit::class)
            ?: it.toEnum(LengthUnit::class) ?: it.toEnum(PressureUnit::class) ?: it.toEnum(SpeedUnit::class)
            ?: it.toEnum(TemperatureUnit::class) ?: it.toEnum(VolumeUnit::class) ?: it.toEnum(WeightUnit::class)
        } ?: emptyList())
        ?.map { (q, u) -> if (q == null || u == null) null else q to u }
        ?.filterNotNull())
        ?.let { quantities ->
            when (Locale.getDefault().country.lowercase()) {
                // Countries not using the metric system
                "lr", "mm", "us", "lbr", "mmr", "usa" -> quantities.firstOrNull { (_, u) -> u.scale == 5 }
                        ?: quantities.firstOrNull { (_, u) -> u.scale == 4 }
                else -> quantities.firstOrNull { (_, u) -> u.scale == 2 }
            } ?: quantities.firstOrNull()
        }
