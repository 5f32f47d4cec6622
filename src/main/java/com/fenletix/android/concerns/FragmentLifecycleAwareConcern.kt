package com.fenletix.android.concerns

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A specific type of [LifecycleAwareConcern] for [androidx.fragment.app.Fragment] components.
 *
 * This interface extends the base lifecycle awareness to include methods specific to fragments,
 * such as `onViewCreated`, providing fine-grained control over the fragment's UI lifecycle.
 */
interface FragmentLifecycleAwareConcern : LifecycleAwareConcern, FragmentConcern {
    /**
     * Delegates to [onAttach] for a [androidx.fragment.app.Fragment], otherwise attaches as a plain
     * [LifecycleAwareConcern].
     */
    @Deprecated("Replace", ReplaceWith("onAttach(lifecycleOwner as Fragment)", "androidx.fragment.app.Fragment"))
    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        // The smart cast selects the Fragment overload, so this does not recurse into itself.
        if (lifecycleOwner is Fragment)
            onAttach(lifecycleOwner)
        else
            super.onAttach(lifecycleOwner)
    }

    /**
     * Sets up the concern to be aware of the fragment's lifecycle events.
     *
     * Adds an observer to the fragment's lifecycle and to the `LiveData` of its view lifecycle owners.
     * It allows the concern to react to events like `onViewCreated` and `onDestroyView`.
     */
    fun onAttach(fragment: Fragment) {
        // Unlike the base variant, this registers on the calling thread.
        fragment.lifecycle.addObserver(this)
        // Observation lasts for the fragment's lifecycle. Each new view lifecycle owner gets its
        // own observer, so the view callbacks fire every time the view is recreated. A destroyed
        // view is given as null, with nothing to observe.
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
            viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                // Creation of the view lifecycle is reported as onViewCreated, and its destruction
                // as onDestroyView.
                override fun onCreate(owner: LifecycleOwner) {
                    this@FragmentLifecycleAwareConcern.onViewCreated(fragment)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    this@FragmentLifecycleAwareConcern.onDestroyView(fragment)
                }
            })
        }
    }

    /**
     * Called when the fragment's view lifecycle is created.
     */
    fun onViewCreated(fragment: Fragment)

    /**
     * Called when the fragment's view lifecycle is destroyed.
     */
    fun onDestroyView(fragment: Fragment)
}
