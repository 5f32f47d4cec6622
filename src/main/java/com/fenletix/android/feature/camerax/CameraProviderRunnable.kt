/*
 * Turns a completed ListenableFuture of ProcessCameraProvider into a coroutine result by resuming
 * the given continuation with the future's value.
 */
package com.fenletix.android.feature.camerax

import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Camera provider runnable
 * @param future ListenableFuture<ProcessCameraProvider>
 * @param continuation Continuation<ProcessCameraProvider>
 */
internal class CameraProviderRunnable(private val future: ListenableFuture<ProcessCameraProvider>,
                                      private val continuation: Continuation<ProcessCameraProvider>) : Runnable {
    /**
     * get() returns at once only if the future is already done; otherwise it blocks the running
     * thread.
     */
    override fun run() = continuation.resume(future.get())
}
