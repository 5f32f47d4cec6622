/*
 * Applies a progress value and maximum to a ToolbarActivity's toolbar progress bar, switches to
 * indeterminate mode when either is negative, and always makes the bar visible.
 */
package com.fenletix.android.interaction

import android.os.Build
import android.view.View

/**
 * Update toolbar progress circle
 */
class InteractionProgressRunnable(
        private val interaction: Interaction,
        private val progressValue: Int,
        private val maxValue: Int
) : Runnable {
	override fun run() {
		(interaction.activity as? ToolbarActivity)?.toolbarProgress?.apply {
			when {
				progressValue < 0 || maxValue < 0 -> {
					this.progress = 0
					isIndeterminate = true
				}
				else -> {
					isIndeterminate = false
					if (this.max != maxValue)
						this.max = maxValue
					// The animated setProgress overload exists only from API 24 (N), so older
					// devices set the value directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						ProgressBarApi.setProgressAnimated(this, progressValue)
					} else {
						this.progress = progressValue
					}
				}
			}
			visibility = View.VISIBLE
		}
	}
}
