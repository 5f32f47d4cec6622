package com.fenletix.android.ui

import com.fenletix.android.preferences.BooleanPreferences

object UiPreferences {

	/** Whether the screen is kept on while the app shows */
	object ScreenAlwaysOn : BooleanPreferences("screenAlwaysOn")
}
