package com.fenletix.android.interaction

import android.content.Intent
import android.net.Uri

object DeepLink {

	/** Map of path prefixes to actions, where the first matching one is selected and invoked */
	val deepLinkActions = linkedMapOf<String, (Interaction, Uri) -> Unit>()

	/**
	 * Handles only ACTION_VIEW intents carrying a URI. The first registered prefix that matches
	 * the path runs, and later matches are skipped.
	 */
	fun resolve(interaction: Interaction, intent: Intent?) {
		intent?.takeIf { it.action == Intent.ACTION_VIEW }
				?.data
				?.let { uri ->
					deepLinkActions
							.firstNotNullOfOrNull { (pathPattern, action) ->
								uri.takeIf { it.path?.startsWith(pathPattern) == true }
										?.let { action }
							}
							?.invoke(interaction, uri)
				}
	}
}
