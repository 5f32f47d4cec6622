/*
 * Holds a context, lifecycle owner, camera selector and preview use case so that
 * rebindCameraProvider can later be called with them from a coroutine.
 */
package com.fenletix.android.feature.camerax

import android.content.Context

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.lifecycle.LifecycleOwner

class PreviewBindAction(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val cameraSelector: CameraSelector,
    private val previewUseCase: Preview
)
{
    suspend fun run() { rebindCameraProvider(context, lifecycleOwner, cameraSelector, previewUseCase) }
}
