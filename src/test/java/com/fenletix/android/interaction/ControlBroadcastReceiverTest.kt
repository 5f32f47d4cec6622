/*
 * Robolectric test of ControlBroadcastReceiver: after notification channels are created, a test
 * action is placed in the global Action.registry and the intent from its pending intent is handed
 * to the receiver. An action registered with a perform lambda runs with empty arguments and
 * triggers an UPDATE broadcast. An action registered with the other lambda starts MainActivity
 * with its key. An unknown actionId starts nothing, and the finally block removes the test action
 * from the shared registry.
 */
package com.fenletix.android.interaction

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.interaction.receivers.ControlBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ControlBroadcastReceiverTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun notificationActionIsPerformedThroughTheReceiver() {
        context.createNotificationChannels()
        // The task channel must exist once channels have been created.
        assertNotNull((context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel("channel_task"))

        // An action that only performs: its notification intent goes to the receiver
        val key = Action.getKey(context, R.id.action_screen_always_on_toggle)
        val performed = mutableListOf<Map<String, Any?>>()
        // The trailing lambda records the arguments it is called with, so the test can see whether
        // the action ran.
        Action.registry[key] = Action(key, Action.registry.size, null) { _, arguments -> performed += arguments }
        val application = shadowOf(context as Application)
        try {
            // savedIntent is the intent the pending intent would deliver, and it is fed to the
            // receiver directly.
            val intent = shadowOf(Action.pendingIntent(context, R.id.action_screen_always_on_toggle)).savedIntent
            ControlBroadcastReceiver().onReceive(context, intent)
            assertEquals(listOf(emptyMap<String, Any?>()), performed)
            // After performing the action, the receiver sends an UPDATE broadcast.
            assertEquals("com.fenletix.android.action.UPDATE", application.broadcastIntents.last().action)
            // Performing the action starts no activity.
            assertNull(application.nextStartedActivity)

            // An action that shows opens the main activity with its id; unknown ids are ignored
            Action.registry[key] = Action(key, 0, { _, _ -> }, null)
            ControlBroadcastReceiver().onReceive(context, intent)
            val started = application.nextStartedActivity
            assertEquals("${context.packageName}.MainActivity", started.component!!.className)
            // The started activity gets the action's key in the actionId extra.
            assertEquals(key, started.getStringExtra("actionId"))
            // putExtra changes the same intent, replacing its id with one that has no registry
            // entry.
            ControlBroadcastReceiver().onReceive(context, intent.putExtra("actionId", "unknown"))
            assertNull(application.nextStartedActivity)
        } finally {
            // The registry is global, so the test action is removed even when an assertion fails.
            Action.registry.remove(key)
        }
    }
}
