/*
 * Unit selection handler that stores the chosen unit in shared state. Unlike the other change
 * handlers, it does not report isChanged.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.MutableState
import com.fenletix.android.units.UnitInterface

internal class UnitChanged(
	private val unit: MutableState<UnitInterface<*>?>,
) : (UnitInterface<*>) -> Unit {

	override fun invoke(selected: UnitInterface<*>) {
		this.unit.value = selected
	}

}
