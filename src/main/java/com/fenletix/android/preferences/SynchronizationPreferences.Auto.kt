/*
 * Exposes the auto-sync boolean preference, with key and default from resources, through one
 * shared private object.
 */
package com.fenletix.android.preferences

val SynchronizationPreferences.Auto: BooleanPreferences
	get() = SynchronizationAutoPreferences

private object SynchronizationAutoPreferences : BooleanPreferences(R.string.preferences_auto_sync_key,
	R.bool.preferences_auto_sync_default)
