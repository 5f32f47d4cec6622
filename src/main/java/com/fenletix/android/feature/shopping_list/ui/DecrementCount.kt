/*
 * Click handler that lowers the shared count by one, clamped at zero, so 0 stays 0.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState
import kotlin.math.max

class DecrementCount(private val count: MutableState<Int>) : () -> Unit {
	override fun invoke() {
		count.value = max(0, count.value - 1)
	}
}
