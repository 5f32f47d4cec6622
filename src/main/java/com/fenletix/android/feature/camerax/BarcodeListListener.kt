/*
 * Reports the raw value of the first barcode in a scan result and drops repeats. A value passes if
 * it differs from the last one seen or if more than delayBetweenCapture milliseconds have passed
 * since the stored timestamp.
 */
package com.fenletix.android.feature.camerax

import android.util.Log

import com.google.mlkit.vision.barcode.common.Barcode

import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Listener called for the [BarcodeScanner.process] task.
 */
class BarcodeListListener(
    private val lastTimestamp: AtomicLong,
    private val onBarcode: (String) -> Unit,
    private val lastBarcode: AtomicReference<String?>,
    private val delayBetweenCapture: Long
) : Function1<List<Barcode>, Unit>
{
    override fun invoke(barcodeList: List<Barcode>) {
        val timestamp = System.currentTimeMillis()
        val text = barcodeList.getOrNull(0)?.rawValue
            ?.run { if ((this != lastBarcode.getAndSet(this)) || (timestamp - lastTimestamp.getAndSet(timestamp) > delayBetweenCapture)) this else null }
        if (text != null) {
            Log.i("CameraPreview", "BARCODE: $text")
            lastTimestamp.set(timestamp)
            onBarcode(text)
        }
    }
}
