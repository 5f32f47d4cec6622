package com.fenletix.android.support

/**
 * Values shared across the app for its lifetime, such as loaded animations, by tag.
 */
object SharedData {
	val data = mutableMapOf<String, Any>()
}
