/*
 * Label function that maps a unit to its display text through the unitString extension on the held
 * Android Context.
 */
package com.fenletix.android.feature.stockpile.ui

import android.content.Context
import com.fenletix.android.units.UnitInterface
import com.fenletix.android.units.unitString

internal class UnitName(
	private val context: Context,
) : (UnitInterface<*>) -> String {

	override fun invoke(unit: UnitInterface<*>): String = this.context.unitString(unit)

}
