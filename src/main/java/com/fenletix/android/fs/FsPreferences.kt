/*
 * Integer storage preference, default 0, read and reset by FsPlugin.
 */
package com.fenletix.android.fs

import com.fenletix.android.preferences.Preferences

object FsPreferences {
	object Storage : Preferences<Int>(
		keyId = R.string.preferences_storage_key,
		defaultValue = 0)
}
