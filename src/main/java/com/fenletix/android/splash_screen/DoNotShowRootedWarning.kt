/*
 * A boolean preference stored under the key doNotShowRootedWarning.
 */
package com.fenletix.android.splash_screen

import com.fenletix.android.preferences.BooleanPreferences

object DoNotShowRootedWarning : BooleanPreferences("doNotShowRootedWarning")
