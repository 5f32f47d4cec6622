/*
 * Holds a context, activity and fragment manager, and posts toolbar progress updates to the
 * activity's UI thread through the two progress runnables.
 */
package com.fenletix.android.interaction

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class Interaction(
		val context: Context,
		val activity: FragmentActivity,
		val fragmentManager: FragmentManager
) {
	companion object {
		private val TAG = Interaction::class.simpleName
		private val registry = LinkedHashMap<Any, Any>()
	}

	/** Shows the toolbar progress; a negative value shows it indeterminate. */
	fun showProgressBar(progress: Int, max: Int) = activity.runOnUiThread(InteractionProgressRunnable(this, progress, max))

	/**
	 * Hiding posts a runnable that resets the bar to indeterminate and sets it to GONE.
	 */
	fun hideProgressBar() = activity.runOnUiThread(InteractionIndeterminateRunnable(this))
}
