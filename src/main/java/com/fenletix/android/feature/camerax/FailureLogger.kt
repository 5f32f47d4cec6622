/*
 * Logs scan failures under the CameraPreview tag, writing an empty message when the exception has
 * none. Its companion holds three small static helpers that have nothing to do with logging.
 */
package com.fenletix.android.feature.camerax

import android.util.Log

import androidx.compose.ui.graphics.vector.PathBuilder

import com.google.android.gms.tasks.OnFailureListener

import kotlin.ULong
import kotlin.ULongArray

/**
 * Listener called for the [BarcodeScanner.process] task.
 */
class FailureLogger : OnFailureListener
{
    override fun onFailure(exception: Exception)
    {
        Log.e("CameraPreview", exception.message ?: "")
    }
    companion object
    {
        // Applies function to element i; an index out of range throws IndexOutOfBoundsException.
        @JvmStatic
        fun invokeWithULongElement(ls: ULongArray, i: Int, function: Function1<ULong, Any?>): Any? =
            function.invoke(ls.get(i))
        // Mutates builder and returns its whole content: "x" with 4 and '!' gives "x4!".
        @JvmStatic
        fun appendIntAndChar(builder: StringBuilder, i: Int, c: Char): String = builder.append(i).append(c).toString()


        // Adds four axis-aligned segments: a relative vertical move by dy, then absolute moves to
        // x, y and x2.
        @JvmStatic
        fun PathBuilder.addRectangleSegments(
            dy: Float,
            x: Float,
            y: Float,
            x2: Float
        )
        {
            verticalLineToRelative(dy)
            horizontalLineTo(x)
            verticalLineTo(y)
            horizontalLineTo(x2)
        }


    }
}
