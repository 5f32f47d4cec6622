package com.fenletix.android.feature.shopping_list.realm

import android.content.Context
import com.fenletix.android.support.toEnum
import com.fenletix.android.ui.compose.model.ItemData
import com.fenletix.android.units.UnitInterface
import com.fenletix.android.units.UnitType
import com.fenletix.android.units.format
import com.fenletix.android.units.parseUnit

import java.math.BigDecimal

/**
 * _quantity must parse as a decimal or BigDecimal throws. The key prefers originId, then
 * "category/name" without blank parts (e.g. "Fruit/Apple" or "Apple"), then toString().
 */
fun ShoppingListProduct.toItemData(context: Context) = ItemData(
	title = name,
	line1 = BigDecimal(_quantity).format(context, unit),
	data = this,
	key = originId?.toString()
		?: listOfNotNull(category.takeUnless { it.isBlank() }, name.takeUnless { it.isBlank() })
			.joinToString("/")
			.takeUnless { it.isBlank() }
		?: toString()
)

val ShoppingListProduct.quantity: BigDecimal get() = BigDecimal(_quantity)

val ShoppingListProduct.unitType: UnitType get() = _unitType.toEnum(UnitType.WEIGHT)

val ShoppingListProduct.unit: UnitInterface<*> get() = unitType.parseUnit(_unit)
