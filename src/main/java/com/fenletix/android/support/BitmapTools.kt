package com.fenletix.android.support

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * The bitmap turned clockwise by [degrees]; with [recycle] the source is recycled once copied.
 */
fun Bitmap.rotateImage(degrees: Float, recycle: Boolean): Bitmap =
	Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply { postRotate(degrees) }, true)
		.also { if (recycle && it !== this) recycle() }
