package com.fenletix.android.ui

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

/**
 * The night mode the app runs in, as AppCompatDelegate names it.
 */
fun defaultNightMode(context: Context): Int = AppCompatDelegate.getDefaultNightMode()

