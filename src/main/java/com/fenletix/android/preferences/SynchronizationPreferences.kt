package com.fenletix.android.preferences

/**
 * The synchronization settings, as extension properties of this object.
 */
object SynchronizationPreferences
