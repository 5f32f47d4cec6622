package com.fenletix.android.interaction

import android.widget.ProgressBar

/**
 * Provider for toolbar progress
 */
interface ToolbarActivity {
    /**
     * When this is null, the progress runnables leave the toolbar unchanged.
     */
    val toolbarProgress: ProgressBar?
}
