/*
 * Typed views over StockpileItem's stored fields and its conversion to list-row data. quantity and
 * unit read and write the backing strings, with unit resolved against the product's unit type, and
 * toItemData combines them with the date count and earliest real expiration date.
 */
package com.fenletix.android.feature.stockpile.realm

import android.content.Context

import com.fenletix.android.feature.stockpile.R
import com.fenletix.android.support.currentTimeZoneOffset
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.format
import com.fenletix.android.ui.compose.model.ItemData
import com.fenletix.android.units.format
import com.fenletix.android.units.UnitInterface
import com.fenletix.android.units.UnitType
import com.fenletix.android.units.parseUnit

import java.math.BigDecimal

val StockpileItem.count: Int
    get() = expirationDates.size

/**
 * Throws NumberFormatException if _quantity is not a decimal; toString may write scientific form
 * such as 1E+3, which the constructor reads back.
 */
var StockpileItem.quantity: BigDecimal
    get() = BigDecimal(_quantity)
    set(value) {
        _quantity = value.toString()
    }

var StockpileItem.unit: UnitInterface<*>
    get() = unitType.parseUnit(_unit)
    set(value) {
        _unit = value.toString()
    }

/**
 * Without a linked product the unit is parsed as a weight, matching the KILOGRAMS default.
 */
val StockpileItem.unitType: UnitType
    get() = product?.unitType ?: UnitType.WEIGHT

fun StockpileItem.toItemData(context: Context): ItemData<Any> {
    val quantityText = quantity.format(context, unit)
    val multiplier = count.toBigDecimal()

    // For quantity 2 and three dates the text is the formatted 2, then " x 3 = ", then the
    // formatted 6.
    val totalText = quantityText + " x $count = " + quantity.multiply(multiplier).format(context, unit)

    // Dates within the first day after the epoch are treated as unset
    val expirationDate = expirationDates
        .filter { it.time > 86_400_000L }
        .minOrNull()

    val expirationDateText = if (expirationDate != null) {
        context.getString(
            R.string.stockpile_earliest_expiration,
            expirationDate.format(currentTimeZoneOffset(), Decoration.DATE)
        )
    } else {
        null
    }

    val indexData = originId?.toString() ?: toString()

    return ItemData(
        name,
        totalText,
        expirationDateText,
        this,
        indexData
    )
}
