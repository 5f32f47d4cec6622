package com.fenletix.android.support.api

import com.fenletix.android.support.AppRegistry

/**
 * A part of the app that takes part in its start. Injection builds each plugin and calls
 * [register], which adds it to [AppRegistry.plugins].
 */
interface Plugin {
    fun register() {
        AppRegistry.pluginRegistry.add(this)
    }

    /** Called once the preparation has finished or failed. */
    fun cleanup() {
    }
}
