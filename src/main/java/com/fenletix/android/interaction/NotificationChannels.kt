/*
 * Registers six notification channels with the system on Android O and later; earlier versions
 * have no channels, so the function returns at once. Each channel gets a fixed id, a localized
 * name and description, an importance level, and its own light, vibration, sound and lock-screen
 * settings. Creating a channel whose id already exists only updates its name and description and
 * keeps the user's changes, so calling this on every start does not reset user preferences.
 */
package com.fenletix.android.interaction

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

/** Create notification channels */
fun Context.createNotificationChannels() {
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
		return
	}
	val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
	manager.notificationChannels

	manager.createNotificationChannels(listOf(
			NotificationChannel("channel_ongoing_trip",
			                    getString(R.string.channel_ongoing_name),
			                    NotificationManager.IMPORTANCE_MIN).apply {
				description = getString(R.string.channel_ongoing_description)
				enableLights(false)
				enableVibration(false)
				// A null sound with null attributes makes the ongoing channel silent.
				setSound(null, null)
				lockscreenVisibility = Notification.VISIBILITY_PUBLIC
			},
			NotificationChannel("channel_task",
			                    getString(R.string.channel_task_name),
			                    NotificationManager.IMPORTANCE_MIN).apply {
				description = getString(R.string.channel_task_description)
				enableLights(false)
				enableVibration(false)
				lockscreenVisibility = Notification.VISIBILITY_PUBLIC
			},
			NotificationChannel("channel_alert",
			                    getString(R.string.channel_alert_name),
			                    NotificationManager.IMPORTANCE_HIGH).apply {
				description = getString(R.string.channel_alert_description)
				enableLights(true)
				lightColor = Color.YELLOW
				enableVibration(true)
				// Vibration patterns alternate off and on durations in milliseconds, starting with
				// off: wait 250, buzz 250, pause 250.
				vibrationPattern = longArrayOf(250, 250, 250)
				lockscreenVisibility = Notification.VISIBILITY_PUBLIC
				// The sound is an android.resource URI built from the package name and the raw
				// resource id, played with notification usage.
				setSound(Uri.parse("android.resource://$packageName/${R.raw.ship_bells}"),
				         AudioAttributes.Builder()
						         .setUsage(AudioAttributes.USAGE_NOTIFICATION)
						         .build())
			},
			NotificationChannel("channel_notification",
			                    getString(R.string.channel_notification_name),
			                    NotificationManager.IMPORTANCE_DEFAULT).apply {
				description = getString(R.string.channel_notification_description)
				enableLights(true)
				lightColor = Color.YELLOW
				enableVibration(true)
				vibrationPattern = longArrayOf(250, 250, 250)
				lockscreenVisibility = Notification.VISIBILITY_PUBLIC
			},
			NotificationChannel("channel_error",
			                    getString(R.string.channel_error_name),
			                    NotificationManager.IMPORTANCE_HIGH).apply {
				description = getString(R.string.channel_error_description)
				enableLights(true)
				lightColor = Color.RED
				enableVibration(true)
				// Index 0 is off, so this waits 250 ms, then gives two 125 ms buzzes, each
				// followed by a 250 ms pause.
				vibrationPattern = longArrayOf(250, 125, 250, 125, 250)
				lockscreenVisibility = Notification.VISIBILITY_PUBLIC
			},
			NotificationChannel("channel_message",
			                    getString(R.string.channel_message_name),
			                    NotificationManager.IMPORTANCE_DEFAULT).apply {
				setShowBadge(true)
				description = getString(R.string.channel_message_description)
				enableLights(true)
				lightColor = Color.BLUE
				enableVibration(true)
				vibrationPattern = longArrayOf(250, 125, 250)
				// Private visibility shows these notifications on a secure lock screen with their
				// contents hidden.
				lockscreenVisibility = Notification.VISIBILITY_PRIVATE
			}
	))
}
