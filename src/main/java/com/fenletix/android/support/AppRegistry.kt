package com.fenletix.android.support

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * Keys in registry are looked up by name; a missing or null entry throws when read.
 */
object AppRegistry {
    val defaultFragmentType = Fragment::class
    val registry: MutableMap<String, Any?> = mutableMapOf()

    internal var splashScreenActivity: KClass<out Activity>? = null

    // A container id of 0 counts as not defined
    var mainActivityContainerId: Int = 0
        get() = field.takeIf { it != 0 }
            ?: throw IllegalArgumentException("AppRegistry::mainActivityContainerId not defined")

    /**
     * Throws when nothing is registered under "ic_launcher"; a non-Int value fails the cast
     * instead.
     */
    val ic_launcher
        get() = (registry["ic_launcher"] as Int?) ?: throw StringIndexOutOfBoundsException("AppRegistry::ic_launcher was not registered!")

    val ic_launcher_simple
        get() = (registry["ic_launcher_simple"] as Int?) ?: throw StringIndexOutOfBoundsException("AppRegistry::ic_launcher_simple was not registered!")

    internal val startupRegistry: MutableList<(ComponentActivity, () -> Unit) -> Boolean> = mutableListOf()
    internal val initializeRegistry: MutableList<(ComponentActivity) -> Unit> = mutableListOf()
    internal val pluginRegistry: MutableSet<Any?> = mutableSetOf()
    /**
     * Read-only view of pluginRegistry, so later additions show through here.
     */
    val plugins: Set<Any?> = pluginRegistry

    /**
     * Runs [block] on each splash screen activity as it is constructed.
     */
    fun initialize(block: (ComponentActivity) -> Unit) {
        initializeRegistry.add(block)
    }

    /**
     * Adds a startup procedure. A procedure returning false stops the startup; it must call the
     * given proceed function itself to continue.
     */
    fun startup(procedure: (ComponentActivity, () -> Unit) -> Boolean) {
        startupRegistry.add(procedure)
    }
}
