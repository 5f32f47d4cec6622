/*
 * Reports each Service callback as a two-step record on liveCycle: before the work a custom key
 * names the step in progress ("creating"), and after it the last key is replaced with the finished
 * form ("created"). It also backs LifecycleOwner with a LifecycleRegistry moved to CREATED in
 * onCreate, STARTED in onStartCommand and DESTROYED in onDestroy. Subclasses may extend onCreate,
 * onStartCommand and onBind but must call super, while onDestroy, onRebind and onUnbind are final.
 */
package com.fenletix.android.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.fenletix.android.support.crashlyticsAddCustomKey
import com.fenletix.android.support.crashlyticsReplaceLastCustomKey

/**
 * Replacement for [LifecycleService] reporting its lifecycle steps as Crashlytics custom keys
 */
abstract class EnhancedService : Service(), LifecycleOwner {

    /**
     * Created by whichever of the lifecycle getter, onCreate or onStartCommand runs first, so
     * observers added before onCreate share the same registry.
     */
    private var lifecycleRegistry: LifecycleRegistry? = null

    final override val lifecycle: Lifecycle
        get() = lifecycleRegistry ?: LifecycleRegistry(this).also { lifecycleRegistry = it }

    /**
     * Passed to every key call so the add/replace pairs for this instance operate on one list.
     */
    val liveCycle = mutableListOf<String>()

    override fun onBind(intent: Intent): IBinder? {
        liveCycle.crashlyticsAddCustomKey("${this::class.simpleName}", "binding")
        // Returning null means clients cannot bind through this base; also runs the "bound"
        // replacement after the result is fixed.
        return null.also {
            liveCycle.crashlyticsReplaceLastCustomKey("${this::class.simpleName}", "bound")
        }
    }

    @CallSuper
    override fun onCreate() {
        liveCycle.crashlyticsAddCustomKey("${this::class.simpleName}", "creating")
        super.onCreate()
        // Reuses an existing registry so observers registered through the lifecycle getter stay
        // attached.
        lifecycleRegistry = (lifecycleRegistry ?: LifecycleRegistry(this)).apply {
            currentState = Lifecycle.State.CREATED
        }
        liveCycle.crashlyticsReplaceLastCustomKey("${this::class.simpleName}", "created")
    }

    @CallSuper
    final override fun onDestroy() {
        liveCycle.crashlyticsAddCustomKey("${this::class.simpleName}", "destroying")
        // Moves to DESTROYED only if a registry was ever created, and does so before
        // super.onDestroy.
        lifecycleRegistry?.also {
            (lifecycleRegistry ?: LifecycleRegistry(this)).apply {
                currentState = Lifecycle.State.DESTROYED
            }
        }
        super.onDestroy()
        liveCycle.crashlyticsReplaceLastCustomKey("${this::class.simpleName}", "destroyed")
    }

    @CallSuper
    final override fun onRebind(intent: Intent) {
        liveCycle.crashlyticsAddCustomKey("${this::class.simpleName}", "rebinding")
        super.onRebind(intent)
        liveCycle.crashlyticsReplaceLastCustomKey("${this::class.simpleName}", "rebound")
    }

    @CallSuper
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        liveCycle.crashlyticsAddCustomKey("${this::class.simpleName}", "command_starting")
        val superResult = super.onStartCommand(intent, flags, startId)
        // STARTED is set after super.onStartCommand, whose result is returned unchanged.
        lifecycleRegistry = (lifecycleRegistry ?: LifecycleRegistry(this)).apply {
            currentState = Lifecycle.State.STARTED
        }
        liveCycle.crashlyticsReplaceLastCustomKey("${this::class.simpleName}", "command_started")
        return superResult
    }

    @CallSuper
    final override fun onUnbind(intent: Intent): Boolean {
        liveCycle.crashlyticsAddCustomKey("${this::class.simpleName}", "unbinding")
        val superResult = super.onUnbind(intent)
        liveCycle.crashlyticsReplaceLastCustomKey("${this::class.simpleName}", "unbound")
        return superResult
    }
}
