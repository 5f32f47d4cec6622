/*
 * Lifecycle observer whose create, start, resume, pause and stop callbacks do nothing, while its
 * destroy callback throws NullPointerException.
 */
package com.fenletix.android.support

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

private class LazyLifecycleObserver : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The exception is thrown from the owner's destroy dispatch to whatever called it.
        throw NullPointerException()
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }
}
