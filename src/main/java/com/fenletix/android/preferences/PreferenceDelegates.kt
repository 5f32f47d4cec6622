package com.fenletix.android.preferences

import android.content.Context
import kotlin.properties.ReadWriteProperty

/**
 * A property stored in the preferences file named after its owner's class, under the property's
 * name, reading [defaultValue] while nothing is stored.
 */
fun <T : Any> Context.preference(defaultValue: T): ReadWriteProperty<Any, T> =
		PreferenceBackedPropertyImpl(this, defaultValue = { defaultValue })

/**
 * A nullable String property stored like [preference]; its default is always null. [onChange] is
 * called after each write.
 */
fun <T : Any> Context.nullablePreference(defaultValue: Nothing?, onChange: ((T?) -> Unit)? = null): ReadWriteProperty<Any, T?> =
		NullablePreferenceBackedPropertyImpl(this, onSet = onChange)
