/*
 * Applies a newly chosen product to the form state: it stores the product, makes the product's
 * unit the current unit, and sets the selectable units from its unit type. It then reports the
 * current changed flag.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.shopping_list.realm.unit
import com.fenletix.android.feature.shopping_list.realm.unitType
import com.fenletix.android.units.UnitInterface
import com.fenletix.android.units.units

class ProductSelectedListener(
	private val onChanged: (Boolean) -> Unit,
	private val productState: MutableState<ShoppingListProduct>,
	private val unitState: MutableState<UnitInterface<*>>,
	private val unitsState: MutableState<List<UnitInterface<*>>>,
	private val isChanged: State<Boolean>
) : (ShoppingListProduct) -> Unit {

	override fun invoke(product: ShoppingListProduct) {
		productState.value = product
		unitState.value = product.unit
		unitsState.value = product.unitType.units()
		// The callback runs last, so the flag is read only after all three states are set.
		onChanged(isChanged.value)
	}

}
