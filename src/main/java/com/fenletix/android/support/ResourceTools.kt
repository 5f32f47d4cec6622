package com.fenletix.android.support

import android.content.Context
import android.os.Looper

/**
 * A stored "{key}" as the text of the string resource among [ids] named key; any other text as it
 * is.
 */
fun Context.getString(id: String, ids: List<Int>): String = id
    .takeIf { it.startsWith('{') && it.endsWith('}') }
    ?.let { key -> ids.firstOrNull { resources.getResourceEntryName(it) == key.trim('{', '}') } }
    ?.let { getString(it) }
    ?: id

val isMainThread: Boolean
    get() = Looper.myLooper() == Looper.getMainLooper()
