/*
 * Shows a short snackbar with an action button in the activity's main container view, and falls
 * back to a long toast when that view is missing or setup throws. The last snackbar shown is kept,
 * so each new one dismisses the previous one first. Exceptions that are caught are reported to
 * Crashlytics.
 */
package com.fenletix.android.interaction

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.AppRegistry

class SnackBarConcern(
		val context: Context,
		val activity: Activity
) {
	companion object {
		private val TAG = SnackBarConcern::class.simpleName
	}

	var snackbar: Snackbar? = null

	fun show(
			@StringRes text: Int,
			@StringRes actionText: Int,
			onAction: (View) -> Unit = {}
	) {
		try {
			activity.findViewById<View>(AppRegistry.mainActivityContainerId)
					?.let { view -> Snackbar.make(view, text, Snackbar.LENGTH_SHORT) }
					?.apply {
						try {
							((view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(Color.WHITE)
							setAction(actionText) { onAction(it) }
							snackbar?.dismiss()
							snackbar = this
							try {
								// An IllegalStateException here is only recorded, with no toast,
								// and the snackbar stays stored.
								show()
							} catch (exception: IllegalStateException) {
								FirebaseCrashlytics.getInstance().recordException(exception)
							}
						} catch (exception: Exception) {
							Toast.makeText(this@SnackBarConcern.context, text, Toast.LENGTH_LONG).show()
							FirebaseCrashlytics.getInstance().recordException(exception)
						}
					}
					?: run {
						Toast.makeText(context, text, Toast.LENGTH_LONG).show()
					}
		} catch (exception: Exception) {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show()
			FirebaseCrashlytics.getInstance().recordException(exception)
		}
	}
}
