package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState

class ShowCameraAction2(private val showCamera: MutableState<Boolean>) : () -> Unit {

	override fun invoke() {
		// Only ever sets the flag to true; this action never hides the camera.
		showCamera.value = true
	}

}
