/*
 * Opens this app's store page, removing a trailing ".dev" from the package name. The market scheme
 * is tried first; if no activity handles it, the same id opens as a web URL, and a failure there
 * is not caught. NO_HISTORY keeps the page out of history, while NEW_DOCUMENT with MULTIPLE_TASK
 * starts a separate task.
 */
package com.fenletix.android.interaction

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

fun Activity.gotoAppStore() {
	try {
		startActivity(
			Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://details?id=${packageName.removeSuffix(".dev")}")
			)
				.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
		)
	} catch (e: ActivityNotFoundException) {
		// No store app installed, fall back to the web page
		startActivity(
			Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=${packageName.removeSuffix(".dev")}")
			)
				.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
		)
	}
}
