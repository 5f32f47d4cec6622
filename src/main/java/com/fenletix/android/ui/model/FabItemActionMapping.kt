/*
 * Links a button id to an optional action id and an optional save-resolution option; either of the
 * last two may be null.
 */
package com.fenletix.android.ui.model

import androidx.annotation.IdRes

data class FabItemActionMapping(
    @IdRes val buttonId: Int,
    @IdRes val actionId: Int?,
    val action: ReactionPreferences.SaveResolutionOptions?
)
