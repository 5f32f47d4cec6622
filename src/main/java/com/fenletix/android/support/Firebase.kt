/*
 * Sends a named Firebase Analytics event with a map of extras copied into a Bundle by value type.
 */
package com.fenletix.android.support

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

fun Context.log(event: String, data: Map<String, Any?>? = null) {
    val appContext = this.applicationContext
    val extras = Bundle().apply {
        // Values are matched by runtime type, so boxed numbers keep their type, while any other
        // value is stored as its toString, e.g. a list [1, 2] becomes "[1, 2]"; null becomes a
        // null string entry.
        data?.forEach { (key, value) ->
            when (value) {
                is Double -> putDouble(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is String -> putString(key, value)
                null -> putString(key, null)
                else -> putString(key, value.toString())
            }
        }
    }
    // The application context is used so no short-lived context such as an activity is handed to
    // the analytics instance.
    FirebaseAnalytics.getInstance(appContext.applicationContext).logEvent(event, extras)
}

/**
 * Logs an event for code that may have no context at hand; without a context nothing is logged.
 */
@JvmName("logWithoutReceiver")
fun log(context: Context?, event: String, data: Map<String, Any?>) {
    context?.log(event, data)
}
