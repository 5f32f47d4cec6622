/*
 * Handles picking a stockpile product. It stores the product, switches the selected unit to the
 * product's own unit, and replaces the unit choices with the units of the product's unit type. It
 * then reports isChanged.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.unit
import com.fenletix.android.feature.stockpile.realm.unitType
import com.fenletix.android.units.UnitInterface
import com.fenletix.android.units.units

internal class ProductChanged(
	private val onChanged: (Boolean) -> Unit,
	private val product: MutableState<StockpileProduct?>,
	private val unit: MutableState<UnitInterface<*>?>,
	private val units: MutableState<List<UnitInterface<*>>>,
	private val isChanged: State<Boolean>,
) : (StockpileProduct) -> Unit {

	override fun invoke(selected: StockpileProduct) {
		this.product.value = selected
		this.unit.value = selected.unit
		// This is set together with unit so that the offered choices match the new product's unit
		// type.
		this.units.value = selected.unitType.units()
		this.onChanged(this.isChanged.value)
	}

}
