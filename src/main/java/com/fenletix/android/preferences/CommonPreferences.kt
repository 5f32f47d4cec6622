/*
 * Declares singleton preference entries, each binding one key, given as a literal or a string
 * resource, to its default value and type.
 */
package com.fenletix.android.preferences

object CommonPreferences {
	
	object NavigationDrawerLearned : BooleanPreferences("navigationDrawerLearned")
	
	object ExpertMode : BooleanPreferences(R.string.preferences_expert_mode_key, R.bool.preferences_expert_mode_default)
	
	object VersionRequired : Preferences<Int>("versionRequired", 0)
	
	object VersionStringRequired : Preferences<String>("versionStringRequired", "")
	
}
