/*
 * Listens to a Coil image request and sets the shared photo state to null only when loading fails;
 * start, cancel and success leave the state unchanged.
 */
package com.fenletix.android.feature.stockpile.ui

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class PhotoLoadListener(private val photo: MutableState<Bitmap?>) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) = Unit
    override fun onCancel(request: ImageRequest) = Unit
    override fun onError(request: ImageRequest, result: ErrorResult) {
        photo.value = null
    }
    override fun onSuccess(request: ImageRequest, result: SuccessResult) = Unit
}
