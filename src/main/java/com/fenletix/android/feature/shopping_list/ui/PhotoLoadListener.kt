/*
 * A Coil image request listener whose only effect is to clear the photo state to null when loading
 * fails; the start, success and cancel callbacks leave the state untouched.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class PhotoLoadListener(private val photoState: MutableState<Any?>) : ImageRequest.Listener {

	override fun onCancel(request: ImageRequest) {
	}

	override fun onError(request: ImageRequest, result: ErrorResult) {
		photoState.value = null
	}

	override fun onStart(request: ImageRequest) {
	}

	override fun onSuccess(request: ImageRequest, result: SuccessResult) {
	}

}
