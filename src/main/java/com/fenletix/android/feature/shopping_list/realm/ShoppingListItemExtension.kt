/*
 * Typed views over the item's string columns: each read parses the stored text again, and each
 * write stores the value's toString.
 */
package com.fenletix.android.feature.shopping_list.realm

import com.fenletix.android.units.UnitInterface
import com.fenletix.android.units.UnitType
import com.fenletix.android.units.parseUnit
import java.math.BigDecimal

var ShoppingListItem.quantity: BigDecimal
	get() = BigDecimal(this._quantity)
	set(value) { this._quantity = value.toString() }

/**
 * Without a linked product, the unit name is parsed as a weight.
 */
val ShoppingListItem.unit: UnitInterface<*> get() = (product?.unitType ?: UnitType.WEIGHT).parseUnit(_unit)

var ShoppingListItem.price: BigDecimal
	get() = BigDecimal(this._price)
	set(value) { this._price = value.toString() }
