/*
 * Releases an analysis frame once its scan task finishes, whether the task succeeded or failed.
 */
package com.fenletix.android.feature.camerax

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Callback onCompleted for [BarcodeAnalyzer]
 */
class ProxyCloser(private val proxy: ImageProxy) : OnCompleteListener<List<Barcode>>
{
    override fun onComplete(task: Task<List<Barcode>>)
    {
        // The media image is closed first and the proxy after it, so CameraX can deliver the next
        // frame.
        @OptIn(ExperimentalGetImage::class)
        proxy.image?.also { it.close() }
        proxy.close()
    }
}
