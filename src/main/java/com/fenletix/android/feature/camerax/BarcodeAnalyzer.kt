/*
 * Turns each CameraX analysis frame into an ML Kit InputImage and feeds it to the barcode scanner.
 * JPEG frames are decoded to a Bitmap and rotated up front, so the scanner gets them with rotation
 * 0, while YUV_420_888 frames are wrapped directly along with their rotation. Results reach
 * BarcodeListListener on the main thread, which throttles repeats through the lastTimestamp and
 * lastBarcode it shares with the caller. Failures go to FailureLogger, and ProxyCloser releases
 * the frame once the scan task completes.
 */
package com.fenletix.android.feature.camerax

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.os.SystemClock

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import com.fenletix.android.support.runOnMainThread

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Analyzer used to analyze frames from the device's camera.
 */
class BarcodeAnalyzer(private val scanner: BarcodeScanner,
                      private val onBarcode: (String) -> Unit,
                      private val lastTimestamp: AtomicLong,
                      private val lastBarcode: AtomicReference<String?>,
                      private val delayBetweenCapture: Long) : ImageAnalysis.Analyzer {

    /**
     * Builds an InputImage from each frame, then either delivers a pending fakeBarcode or passes
     * the image to the scanner.
     */
    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        // Frames with no backing media image are skipped.
        val image = imageProxy.image ?: return
        val rotation = imageProxy.imageInfo.rotationDegrees
        val inputImage: InputImage

        val startMs = SystemClock.elapsedRealtime()
        val byteBuffer: ByteBuffer
        val byteBufferSize: Int

        // Only right-angle rotations pass; any other value makes checkArgument throw
        // IllegalArgumentException before any buffer is read.
        val isValid = rotation == 0 || rotation == 90 || rotation == 180 ||
            rotation == 270
        Preconditions.checkArgument(isValid, "Invalid rotation. Only 0, 90, 180, 270 are supported currently.")
        Preconditions.checkArgument(image.format == ImageFormat.JPEG || image.format == ImageFormat.YUV_420_888, "Only JPEG and YUV_420_888 are supported now")

        if (image.format == ImageFormat.JPEG) {
            byteBufferSize = image.planes[0].buffer.limit()
            Preconditions.checkArgument(image.format == ImageFormat.JPEG, "Only JPEG is supported now")
            val planes = image.planes
            if (planes != null && planes.size == 1) {
                byteBuffer = planes[0].buffer
                // Rewinding makes the copy below start at position 0 even if the buffer was read
                // before.
                byteBuffer.rewind()
            } else {
                throw IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane")
            }

            val byteArray = ByteArray(byteBuffer.remaining())
            byteBuffer.get(byteArray)
            val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
            val width = bitmap.width
            val height = bitmap.height
            // With rotation 90, a 640x480 bitmap becomes 480x640 through the Matrix, so upright
            // pixels go out with rotation 0; for rotation 0 an unrotated copy is made.
            inputImage = InputImage.fromBitmap(if (rotation == 0) Bitmap.createBitmap(bitmap, 0, 0, width, height)
            else Bitmap.createBitmap(bitmap, 0, 0, width, height, Matrix().apply { postRotate(rotation.toFloat()) }, true), 0)
        } else {
            // Every plane is reset to position 0 before ML Kit reads the frame.
            for (plane in image.planes) {
                plane.buffer?.rewind()
            }
            val width = image.width
            val height = image.height

            // For media images ML Kit applies the rotation itself.
            inputImage = InputImage.fromMediaImage(image, rotation)
            byteBufferSize = image.planes[0].buffer.limit() * 3 / 2
        }

            // A pending fakeBarcode takes precedence over scanning. It is delivered once on the
            // main thread and then cleared, and the proxy is closed so the next frame comes.
            fakeBarcode?.run {
                runOnMainThread(BarcodeInvoker(this, onBarcode))
                fakeBarcode = null
                imageProxy.close()
            }?:scanner.process(inputImage).apply {
                // FunctionSuccessListener hands the scanned barcode list to BarcodeListListener on
                // the main thread.
                addOnSuccessListener(TaskExecutors.MAIN_THREAD, FunctionSuccessListener(BarcodeListListener(lastTimestamp, onBarcode, lastBarcode, delayBetweenCapture)))
                addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureLogger())
                // Registered without an executor, it fires after either success or failure and
                // releases the frame.
                addOnCompleteListener(ProxyCloser(imageProxy))
            }
    }
}
