package com.fenletix.android.support.api

/**
 * A plugin told each time the main activity comes to the foreground.
 */
interface PluginOnForeground {
    fun onForeground()
}
