package com.fenletix.android.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * The night mode the app runs in, as AppCompatDelegate names it.
 */
fun defaultNightMode(context: Context): Int = AppCompatDelegate.getDefaultNightMode()

/**
 * Tints this drawable with the given color resource.
 */
fun Drawable.tint(context: Context, @ColorRes color: Int) = DrawableCompat.setTint(this, ContextCompat.getColor(context, color))
