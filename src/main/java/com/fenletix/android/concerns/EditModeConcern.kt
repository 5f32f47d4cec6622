package com.fenletix.android.concerns

/**
 * An interface for fragments that can switch into an edit mode.
 */
interface EditModeConcern : FragmentConcern {
    /**
     * Called when the fragment should switch to edit mode.
     */
    fun onSetEditMode()
}
