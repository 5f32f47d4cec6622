/*
 * Wraps the animated setProgress overload, which needs API 24 or later.
 */
package com.fenletix.android.interaction

import android.widget.ProgressBar

object ProgressBarApi {
	fun setProgressAnimated(bar: ProgressBar, progress: Int) {
		bar.setProgress(progress, true)
	}
}
