/*
 * Holds one process-wide lifecycle whose registry is created lazily on first access; nothing here
 * moves its state, so callers must drive lifecycleRegistry.
 */
package com.fenletix.android.injection

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Lifecycle owner bound to the whole application.
 */
object ApplicationLifecycleOwner : LifecycleOwner {
	val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

	override val lifecycle: Lifecycle get() = lifecycleRegistry
}
