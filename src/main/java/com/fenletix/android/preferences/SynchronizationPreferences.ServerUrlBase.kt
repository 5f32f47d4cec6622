/*
 * Exposes the server URL base as a String preference, with key and default from string resources,
 * through one shared object.
 */
package com.fenletix.android.preferences

val SynchronizationPreferences.ServerUrlBase: Preferences<String>
	get() = SynchronizationServerUrlBasePreferences

private object SynchronizationServerUrlBasePreferences : Preferences<String>(String::class,
	R.string.preferences_server_url_base_key,
	R.string.preferences_server_url_base_default)
