/*
 * Adds typed accessors and display helpers to StockpileProduct. The quantity, unit type and unit
 * extension properties convert to and from the strings Realm stores. toItemData combines them with
 * localized strings and an optional status map keyed by origin ID to build a list item with a
 * title, an info line, a status line and a stable key.
 */
package com.fenletix.android.feature.stockpile.realm

import android.content.Context
import com.fenletix.android.feature.stockpile.R
import com.fenletix.android.feature.stockpile.categoryIds
import com.fenletix.android.feature.stockpile.model.StockpileStatusItem
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.currentTimeZoneOffset
import com.fenletix.android.support.format
import com.fenletix.android.support.getString
import com.fenletix.android.support.toEnum
import com.fenletix.android.ui.compose.model.ItemData
import com.fenletix.android.units.UnitInterface
import com.fenletix.android.units.UnitType
import com.fenletix.android.units.format
import com.fenletix.android.units.parseUnit
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

fun StockpileProduct.category(context: Context): String = context.getString(category, categoryIds)
/**
 * BigDecimal.toString may use exponent notation, such as "1.00E+3", which BigDecimal(String)
 * parses back to an equal value.
 */
var StockpileProduct.quantityPerPersonAndDay: BigDecimal
    get() = BigDecimal(_quantityPerPersonAndDay)
    set(value) {
        _quantityPerPersonAndDay = value.toString()
    }

/**
 * Parses _unit against the current unitType, so set unitType before unit when changing both.
 */
var StockpileProduct.unit: UnitInterface<*>
    get() = unitType.parseUnit(_unit)
    set(value) {
        _unit = value.toString()
    }

var StockpileProduct.unitType: UnitType
    get() = _unitType.toEnum(UnitType.WEIGHT)
    set(value) {
        _unitType = value.name
    }

/**
 * True when name has a leading "{" or a trailing "}", either one alone, e.g. "{x" or "x}".
 */
val StockpileProduct.isReadOnly: Boolean
    get() = name.startsWith('{') || name.endsWith('}')

fun StockpileProduct.name(context: Context): String = context.getString(name, categoryIds)
fun StockpileProduct.toItemData(context: Context,
                                withInfo: Boolean,
                                statusMap: Map<UUID, StockpileStatusItem>): ItemData<Any> {
    val title = name(context)
    val info = when {
        // BigDecimal equality includes scale, so a stored "0" selects this branch but "0.00" shows
        // the per-day text.
        withInfo && quantityPerPersonAndDay == BigDecimal(0) -> context.getString(R.string.stockpile_no_provisions)
        withInfo -> context.getString(R.string.stockpile_per_person_and_day,
            quantityPerPersonAndDay.format(context, unit))
        else -> null
    }
    // With no status entry, the per-day text lands here only when withInfo is false, so it shows
    // in info or status but not both; a matching entry overrides withInfo.
    val status = originId
        ?.let { statusMap[it] }
        ?.let { status ->
            when {
                // Missing is checked before the expiry states; with available 2 and required 5,
                // the last argument is the shortfall 3.
                status.isMissing -> context.getString(R.string.stockpile_missing_info,
                    status.available.format(context, unit),
                    status.required.format(context, unit),
                    status.required.minus(status.available).format(context, unit))
                status.isExpired -> context.getString(R.string.stockpile_product_expired_info,
                    status.earliestExpiration.format(currentTimeZoneOffset(), Decoration.DATE))
                status.isExpiring -> context.getString(R.string.stockpile_product_expires_soon_info,
                    status.earliestExpiration.format(currentTimeZoneOffset(), Decoration.DATE))
                // Only a ttl equal to 0 at scale 0 matches here; otherwise ttl is floored, so 4.7
                // prints as 4.
                status.ttl == BigDecimal(0) -> context.getString(R.string.stockpile_product_expiring_info,
                    status.earliestExpiration.format(currentTimeZoneOffset(), Decoration.DATE))
                else -> context.getString(R.string.stockpile_product_info,
                    status.ttl.setScale(0, RoundingMode.FLOOR),
                    status.earliestExpiration.format(currentTimeZoneOffset(), Decoration.DATE))
            }
        }
        ?: context.getString(R.string.stockpile_per_person_and_day,
            quantityPerPersonAndDay.format(context, unit))
            .takeIf { !withInfo }
    // Key: origin ID, else the non-blank "category/name" path, else the string form
    val key = originId
        ?.toString()
        ?: listOf(category.takeIf(String::isNotBlank), name.takeIf(String::isNotBlank))
            .filterNotNull()
            .joinToString("/")
            .takeIf(String::isNotBlank)
        ?: this.toString()

    // With no originId, category "water" and a blank name give the key "water".
    return ItemData(title, info, status, this, key)
}
