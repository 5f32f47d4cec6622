/*
 * Keeps global registries of named actions, each keyed by a string derived from an Android
 * resource id, with optional show (UI via an Interaction) and perform (Context) callbacks. Callers
 * register actions, then invoke them by resource id or key, possibly through an alias. call merges
 * the caller's arguments with per-action defaults and runs both callbacks. pendingIntent turns an
 * action into a PendingIntent that opens MainActivity or reaches ControlBroadcastReceiver with the
 * action id.
 */
package com.fenletix.android.interaction

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.StringRes
import com.fenletix.android.interaction.receivers.ControlBroadcastReceiver
import com.fenletix.android.support.crashlyticsSetCustomKey

class Action(
	val id: String,
	private val number: Int,
	val show: ((Interaction, Map<String, Any?>) -> Unit)?,
	val perform: ((Context, Map<String, Any?>) -> Unit)?
) {

	/**
	 * Returns false for a null interaction; otherwise true whenever at least one callback exists,
	 * whatever the callback does.
	 */
	fun call(interaction: Interaction?, vararg params: Pair<String, Any?>): Boolean =
		interaction?.let {
			// Null-valued params are dropped, so a default still fills them; e.g. ("a" to null)
			// with default a=1 gives a=1.
			val arguments = params.mapNotNull { param -> param.second?.let { param.first to it } }.toMap().toMutableMap()
			// Defaults only fill arguments that were not passed explicitly
			defaultArguments[id]?.forEach { (key, value) -> if (!arguments.containsKey(key)) arguments[key] = value }
			val parameters = arguments.map { (key, value) -> "$key=$value" }.joinToString(", ")
			crashlyticsSetCustomKey("Action", "Calling to ${keyAction()} $id($parameters)")
			// show runs before perform, and both get the same merged map.
			show?.invoke(interaction, arguments)
			perform?.invoke(interaction.context, arguments)

			(show != null || perform != null).also { crashlyticsSetCustomKey("Action", "Called to ${keyAction()} $id($parameters) => $it") }
		} ?: false

	/**
	 * Yields "show", "perform", "show and perform" or an empty string, used only in the logged
	 * text.
	 */
	fun keyAction(): String {
		val parts: MutableList<String?> = mutableListOf()
		parts.add(if (show != null) "show" else null)
		parts.add(if (perform != null) "perform" else null)
		return parts.filterNotNull().joinToString(" and ")
	}

	companion object {
		val registry: MutableMap<String, Action> = mutableMapOf()
		val aliasRegistry: MutableMap<String, String> = mutableMapOf()
		val defaultArguments: MutableMap<String, Map<String, Any>> = mutableMapOf()

		fun register(context: Context, @StringRes keyResId: Int, show: ((Interaction, Map<String, Any?>) -> Unit)?) {
			val key = getKey(context, keyResId)
			// register always sets perform to null, and number takes the current registry size for
			// later use as the PendingIntent request code.
			registry[key] = Action(
				id = key,
				number = registry.size,
				show = show,
				perform = null
			)
		}

		fun call(@StringRes keyResId: Int, interaction: Interaction?, vararg params: Pair<String, Any?>) =
			interaction?.context?.let { get(getKey(it, keyResId))?.call(interaction, *params) ?: false } ?: false

		/**
		 * A direct key wins over an alias, and an alias resolves one level only.
		 */
		fun get(key: String) = registry[key] ?: aliasRegistry[key]?.let { registry[it] }

		/**
		 * String resources map to their text and any other type, such as a menu item id, to its
		 * entry name, so both kinds of id reach the same registry.
		 */
		fun getKey(context: Context, @StringRes keyResId: Int) =
			if (context.resources.getResourceTypeName(keyResId) == "string") context.getString(keyResId)
			else context.resources.getResourceEntryName(keyResId)

		@Suppress("InlinedApi", "UnspecifiedImmutableFlag")
		fun pendingIntent(context: Context, @StringRes keyResId: Int): PendingIntent? {
			val key = getKey(context, keyResId)
			val action = get(key)
				?: return null
			val show = action.show
			// Actions with show need the UI and start MainActivity; the rest go to
			// ControlBroadcastReceiver. FLAG_IMMUTABLE exists only from API 23, so older versions
			// pass 0.
			return if (show != null)
				PendingIntent.getActivity(
					context,
					action.number,
					Intent().also {
						it.component = ComponentName(
							context.applicationContext.packageName,
							"${context.applicationContext.packageName}.MainActivity"
						)
						it.putExtra("actionId", action.id)
						it.addFlags(0)
					},
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 0
					else PendingIntent.FLAG_IMMUTABLE
				)
			else PendingIntent.getBroadcast(
				context,
				action.number,
				Intent(context, ControlBroadcastReceiver::class.java).also { it.putExtra("actionId", action.id) },
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 0
				else PendingIntent.FLAG_IMMUTABLE
			)
		}
	}
}
