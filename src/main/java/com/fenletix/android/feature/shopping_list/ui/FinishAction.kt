/*
 * Callback that sets the shared finish flag to true when invoked.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState

internal class FinishAction(private val finishState: MutableState<Boolean>): () -> Unit {
	override fun invoke() {
		finishState.value = true
	}
}
