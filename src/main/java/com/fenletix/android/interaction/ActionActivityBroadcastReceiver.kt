/*
 * Routes broadcasts to the interaction given at construction: SHOW calls the action named by the
 * actionId extra with no params, VIEW goes to DeepLink, and other actions are ignored.
 */
package com.fenletix.android.interaction

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ActionActivityBroadcastReceiver(private val interaction: Interaction) : BroadcastReceiver() {
	override fun onReceive(context: Context?, intent: Intent?) {
		when (intent?.action) {
			"com.fenletix.android.action.SHOW" -> intent.getStringExtra("actionId")?.let { Action.get(it)?.call(interaction) }
			Intent.ACTION_VIEW -> DeepLink.resolve(interaction, intent)
		}
	}
}
