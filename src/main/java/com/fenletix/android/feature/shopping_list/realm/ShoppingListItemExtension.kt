package com.fenletix.android.feature.shopping_list.realm

import com.fenletix.android.units.UnitInterface
import com.fenletix.android.units.UnitType
import com.fenletix.android.units.parseUnit
import java.math.BigDecimal

/**
 * Throws NumberFormatException if _quantity is not a decimal string; the default "0" parses.
 */
fun ShoppingListItem.getQuantity(): BigDecimal = BigDecimal(this._quantity)

/**
 * With no product, the unit is parsed as a weight unit.
 */
fun ShoppingListItem.getUnit(): UnitInterface<*> = (product?.getUnitType() ?: UnitType.WEIGHT).parseUnit(_unit)

fun ShoppingListItem.setPrice(value: BigDecimal) { this._price = value.toString() }

fun ShoppingListItem.setQuantity(value: BigDecimal) { this._quantity = value.toString() }
