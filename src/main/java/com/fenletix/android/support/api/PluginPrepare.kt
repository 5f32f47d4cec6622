package com.fenletix.android.support.api

/**
 * A plugin with work to do while the app prepares, after the database is configured.
 */
interface PluginPrepare {
    fun prepare()
}
