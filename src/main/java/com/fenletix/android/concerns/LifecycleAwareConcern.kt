package com.fenletix.android.concerns

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.support.runOnMainThread

/**
 * An interface that represents a concern that needs to be aware of the stage of the lifecycle of the owning activity/fragment.
 */
interface LifecycleAwareConcern : Concern, DefaultLifecycleObserver {
    /**
     * Adds this lifecycle observer to the [LifecycleOwner] on the main thread
     *
     * @param[lifecycleOwner] The [LifecycleOwner] to observe
     */
    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        // Lifecycle observers may only be added on the main thread, so registration goes through
        // runOnMainThread.
        runOnMainThread { lifecycleOwner.lifecycle.addObserver(this) }
    }
}
