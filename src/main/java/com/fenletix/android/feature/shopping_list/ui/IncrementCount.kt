/*
 * Click handler that raises the shared count by one, with no upper bound.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState

class IncrementCount(private val count: MutableState<Int>) : () -> Unit {
	override fun invoke() {
		count.value = count.value + 1
	}
}
