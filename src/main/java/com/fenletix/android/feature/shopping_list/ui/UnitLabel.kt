/*
 * Turns a unit into display text by delegating to the context's unitString extension.
 */
package com.fenletix.android.feature.shopping_list.ui

import android.content.Context
import com.fenletix.android.units.UnitInterface
import com.fenletix.android.units.unitString

class UnitLabel(private val context: Context) : (UnitInterface<*>) -> String {
	override fun invoke(unit: UnitInterface<*>): String = context.unitString(unit)
}
