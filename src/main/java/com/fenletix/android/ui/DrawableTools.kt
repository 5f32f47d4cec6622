package com.fenletix.android.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Tints the drawable with the colour resource [color]. */
fun Drawable.tint(context: Context, @ColorRes color: Int) = setTint(ContextCompat.getColor(context, color))
