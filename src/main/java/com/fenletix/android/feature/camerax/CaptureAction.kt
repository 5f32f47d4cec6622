/*
 * Takes one picture with the current ImageCapture use case and hands the resulting File to
 * onImageFile.
 */
package com.fenletix.android.feature.camerax

import android.content.Context

import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

import java.io.File

class CaptureAction(
    private val context: Context,
    private val file: File?,
    private val imageCaptureUseCase: MutableState<ImageCapture>,
    private val onImageFile: (File) -> Unit
)
{
    /**
     * The state's value is read at call time, so the latest use case is used; the main executor is
     * passed to takePicture.
     */
    suspend fun run()
    {
        val executor = ContextCompat.getMainExecutor(context)
        val imageFile = takePicture(imageCaptureUseCase.value, executor, file)
        onImageFile(imageFile)
    }
}
