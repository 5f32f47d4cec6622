package com.fenletix.android.concerns

import androidx.lifecycle.LifecycleOwner

/**
 * A piece of behaviour attached to the lifecycle of an application, activity or fragment.
 */
interface Concern {
    fun onAttach(lifecycleOwner: LifecycleOwner)
}
