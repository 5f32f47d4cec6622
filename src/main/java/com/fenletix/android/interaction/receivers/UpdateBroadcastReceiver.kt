package com.fenletix.android.interaction.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Runs onUpdate for each update broadcast it receives.
 */
class UpdateBroadcastReceiver(private val onUpdate: () -> Unit) : BroadcastReceiver() {
	override fun onReceive(context: Context?, intent: Intent?) = onUpdate()
}
