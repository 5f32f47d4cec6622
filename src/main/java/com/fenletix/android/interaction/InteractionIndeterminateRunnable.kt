/*
 * Resets a ToolbarActivity's toolbar progress bar to 0 of 100, marks it indeterminate and hides
 * it; other activities are left untouched.
 */
package com.fenletix.android.interaction

import android.view.View

/**
 * Update toolbar progress circle to indeterminate state
 */
class InteractionIndeterminateRunnable(private val interaction: Interaction) : Runnable {

	private val visible = false

	override fun run() {
		(interaction.activity as? ToolbarActivity)?.toolbarProgress?.apply {
			progress = 0
			max = 100
			isIndeterminate = true
			// Since visible is fixed at false, this always sets GONE.
			visibility = if (!visible) View.GONE else View.VISIBLE
		}
	}
}
