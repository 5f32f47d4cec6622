package com.fenletix.android.ui.model

/**
 * Reactions a floating action button item may carry.
 */
object ReactionPreferences {
    /** How a save is resolved */
    enum class SaveResolutionOptions
}
