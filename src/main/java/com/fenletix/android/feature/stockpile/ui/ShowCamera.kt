/*
 * Action that sets showCamera to true each time it is invoked.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.MutableState

internal class ShowCamera(
	private val showCamera: MutableState<Boolean>,
) : () -> Unit {

	override fun invoke() {
		this.showCamera.value = true
	}

}
