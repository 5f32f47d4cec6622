package com.fenletix.android.feature.camerax

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.os.SystemClock

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import com.android.billingclient.api.zzm
import com.google.android.gms.common.internal.LibraryVersion
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_vision_common.zzhg
import com.google.android.gms.internal.mlkit_vision_common.zzhk
import com.google.android.gms.internal.mlkit_vision_common.zzhl
import com.google.android.gms.internal.mlkit_vision_common.zzhn
import com.google.android.gms.internal.mlkit_vision_common.zzhs
import com.google.android.gms.internal.mlkit_vision_common.zzht
import com.google.android.gms.internal.mlkit_vision_common.zzko
import com.google.android.gms.internal.mlkit_vision_common.zzkv
import com.google.android.gms.internal.mlkit_vision_common.zzky
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.common.sdkinternal.MLTaskExecutor
import com.google.mlkit.common.sdkinternal.zzh
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import com.fenletix.android.support.runOnMainThread

import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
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
     * Builds an InputImage from each frame, logs its construction at most every 30 seconds, then
     * either delivers a pending fakeBarcode or passes the image to the scanner.
     */
    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        val image = imageProxy.image ?: return
        val rotation = imageProxy.imageInfo.rotationDegrees
        val inputImage: InputImage

        val startMs = SystemClock.elapsedRealtime()
        val byteBuffer: ByteBuffer
        val byteBufferSize: Int

        // Only right-angle rotations and JPEG or YUV_420_888 frames get past these checks.
        val isValid = rotation == 0 || rotation == 90 || rotation == 180 ||
            rotation == 270
        Preconditions.checkArgument("Invalid rotation. Only 0, 90, 180, 270 are supported currently.", isValid)
        Preconditions.checkArgument("Only JPEG and YUV_420_888 are supported now", image.format == ImageFormat.JPEG || image.format == ImageFormat.YUV_420_888)

        if (image.format == ImageFormat.JPEG) {
            byteBufferSize = image.planes[0].buffer.limit()
            Preconditions.checkArgument("Only JPEG is supported now", image.format == ImageFormat.JPEG)
            val planes = image.planes
            if (planes != null && planes.size == 1) {
                byteBuffer = planes[0].buffer
                // Rewinding makes the whole JPEG get read from position 0, even if the buffer was
                // consumed earlier.
                byteBuffer.rewind()
            } else {
                throw IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane")
            }

            val byteArray = ByteArray(byteBuffer.remaining())
            byteBuffer.get(byteArray)
            val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
            val width = bitmap.width
            val height = bitmap.height
            // For JPEG the rotation is baked into the bitmap, so 640x480 at rotation 90 becomes
            // 480x640. Rotation 0 makes a plain copy.
            inputImage = InputImage(if (rotation == 0) Bitmap.createBitmap(bitmap, 0, 0, width, height)
            else Bitmap.createBitmap(bitmap, 0, 0, width, height, Matrix().apply { postRotate(rotation.toFloat()) }, true))
        } else {
            // Each plane is rewound so the scanner reads it from the start.
            for (plane in image.planes) {
                plane.buffer?.rewind()
            }
            val width = image.width
            val height = image.height

            inputImage = InputImage(image, width, height, rotation)
            // Y plane size times 1.5 covers the two quarter-size chroma planes, e.g. 307200
            // becomes 460800 for 640x480.
            byteBufferSize = image.planes[0].buffer.limit() * 3 / 2
        }

        val imageFormat = image.format
        // Masking clears the sign bit, so the logged values are never negative.
        val bufferSize = byteBufferSize and Integer.MAX_VALUE
        val height = image.height and Integer.MAX_VALUE
        val width = image.width and Integer.MAX_VALUE

        val logger = synchronized(zzm::class.java) {
            // Both required properties are always set, so this never throws
            val setProperties = (1 or 2).toByte()
            if (setProperties.toInt() != 3) {
                val missing = StringBuilder()
                if (setProperties.toInt() and 1 == 0) {
                    missing.append(" enableFirelog")
                }
                if (setProperties.toInt() and 2 == 0) {
                    missing.append(" firelogEventType")
                }
                throw IllegalStateException("Missing required properties:".plus(missing.toString()))
            }
            val options = zzko("vision-common",
                               true,
                               1)
            zzm.zza(options)
        }

        // Covers the checks and the InputImage construction since startMs.
        val elapsedTime = (SystemClock.elapsedRealtime() - startMs) and Long.MAX_VALUE
        val elapsedTime3 = SystemClock.elapsedRealtime()
        val hashMap = logger.zzk
        val lastLogged = hashMap[zzhs.INPUT_IMAGE_CONSTRUCTION]
        // Logs the input image construction at most once every 30 seconds
        if ((lastLogged == null) || (elapsedTime3 - lastLogged)> TimeUnit.SECONDS.toMillis(30L)) {
            // The time is stored before the event is built, so the next log waits a full 30
            // seconds.
            hashMap[zzhs.INPUT_IMAGE_CONSTRUCTION] = elapsedTime3
            val imageInfoBuilder = zzhk()
            // JPEG has no entry here and is logged as UNKNOWN_FORMAT. Only -1 maps to BITMAP.
            imageInfoBuilder.zzc = when (imageFormat) {
                ImageFormat.NV16 -> zzhg.NV16
                ImageFormat.NV21 -> zzhg.NV21
                ImageFormat.YUV_420_888 -> zzhg.YUV_420_888
                ImageFormat.YV12 -> zzhg.YV12
                -1 -> zzhg.BITMAP
                else -> zzhg.UNKNOWN_FORMAT
            }
            imageInfoBuilder.zzb = zzhl.ANDROID_MEDIA_IMAGE
            imageInfoBuilder.zzd = bufferSize
            imageInfoBuilder.zzf = height
            imageInfoBuilder.zze = width
            imageInfoBuilder.zza = elapsedTime
            imageInfoBuilder.zzg = rotation
            val imageInfo = zzhn(imageInfoBuilder)
            val eventBuilder = zzht()
            eventBuilder.zzc = imageInfo
            val event = zzky(eventBuilder)
            val task = logger.zzg
            // Falls back to LibraryVersion when the task has not succeeded, so logging never waits
            // on it.
            val value = if (task.isSuccessful) task.result as String else LibraryVersion.zzb.getVersion(logger.zzi)
            MLTaskExecutor.zza
            zzh.INSTANCE.execute(zzkv(logger, event, value))
        }



            // A pending fakeBarcode takes precedence over scanning. It is delivered once on the
            // main thread and then cleared.
            fakeBarcode?.run {
                runOnMainThread(BarcodeInvoker(this, onBarcode))
                fakeBarcode = null
            }?:scanner.process(inputImage).apply {
                // Success and failure callbacks run on the main thread. Completion closes the
                // proxy on either outcome so CameraX can deliver the next frame.
                addOnSuccessListener(TaskExecutors.MAIN_THREAD, CameraComposeCallback(BarcodeListListener(lastTimestamp, onBarcode, lastBarcode, delayBetweenCapture)))
                addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureLogger())
                addOnCompleteListener(ProxyCloser(imageProxy))
            }
    }
}
