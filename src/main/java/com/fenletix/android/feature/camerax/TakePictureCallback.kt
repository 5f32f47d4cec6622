/*
 * Receives the CameraX image-saved result and resumes a suspended coroutine, either with photoFile
 * on success or, after logging to Crashlytics, with the capture exception.
 */
package com.fenletix.android.feature.camerax

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Take picture callback
 * @param continuation Continuation<File>
 * @param photoFile File
 */
internal class TakePictureCallback(private val continuation: Continuation<File>,
                                   private val photoFile: File) : ImageCapture.OnImageSavedCallback {
    override fun onError(e: ImageCaptureException) {
        FirebaseCrashlytics.getInstance().recordException(e)
        // The awaiting caller sees this ImageCaptureException thrown at its suspension point.
        continuation.resumeWithException(e)
    }

    /**
     * OutputFileResults is ignored; the caller gets back the file given at construction.
     */
    override fun onImageSaved(output: ImageCapture.OutputFileResults) = continuation.resume(photoFile)
}
