/*
 * Handles a broadcast that names an action by its "actionId" extra. The receiver looks the action
 * up and, if it has a show value, opens the app's MainActivity for it. It then runs the action's
 * perform callback and broadcasts an UPDATE intent. Crashlytics key "Action" is set before and
 * after, so a crash in between still names the action. A missing extra or an unknown id makes the
 * receiver do nothing.
 */
package com.fenletix.android.interaction.receivers

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.AndroidRuntimeException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.interaction.Action
import com.fenletix.android.support.crashlyticsSetCustomKey

class ControlBroadcastReceiver : BroadcastReceiver() {
	companion object {
		private val TAG = ControlBroadcastReceiver::class.simpleName
	}

	override fun onReceive(context: Context, intent: Intent) {
		intent.getStringExtra("actionId")?.let { id ->
			Action.get(id)?.let { action ->
				"${action.keyAction()} ${action.id}".let { crashlyticsSetCustomKey("Action", "Intending to $it") }
				if (action.show != null)
					try {
						// The component is given explicitly from the package name. NEW_TASK is
						// needed because a receiver's context is not an activity.
						context.startActivity(Intent().apply {
							component = ComponentName(
								context.applicationContext.packageName,
								"${context.applicationContext.packageName}.MainActivity")
							putExtra("actionId", action.id)
							addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						})
					} catch (e: AndroidRuntimeException) {
						// The failure is logged rather than thrown, so perform and the UPDATE
						// broadcast still run.
						FirebaseCrashlytics.getInstance().recordException(e)
					}
				action.perform?.invoke(context, emptyMap())
				context.sendBroadcast(Intent("com.fenletix.android.action.UPDATE"))
				"${action.keyAction()} ${action.id}".let { crashlyticsSetCustomKey("Action", "Intended to $it") }
			}
		}

	}
}
