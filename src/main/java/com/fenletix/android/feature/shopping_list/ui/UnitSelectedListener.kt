/*
 * Stores a chosen unit in the unit state. Unlike the product and name listeners, it reports no
 * changed flag.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState
import com.fenletix.android.units.UnitInterface

class UnitSelectedListener(private val unitState: MutableState<UnitInterface<*>>) : (UnitInterface<*>) -> Unit {

	override fun invoke(unit: UnitInterface<*>) {
		unitState.value = unit
	}

}
