package com.fenletix.android.preferences

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class NullablePreferenceBackedPropertyImpl<T : Any>(
		private val context: Context,
		private val onSet: ((T?) -> Unit)? = null,
		private val reference: KClass<*>? = null
) : ReadWriteProperty<Any, T?> {
	
	@Suppress("UNCHECKED_CAST")
	private var preferences: Preferences<T>? = null
	/**
	 * Null is stored as the empty string, so a stored empty string reads back as null.
	 */
	private val nullValue: T = "" as T
	
	override fun getValue(thisRef: Any, property: KProperty<*>): T? {
		// Created on first access because the key is the property name; the file is named after
		// reference or the owner's class.
		if (preferences == null) {
			preferences = Preferences(key = property.name, defaultValue = nullValue, sharedPreferences = { context -> context.sharedPreferences((reference ?: thisRef)::class.simpleName.toString()) })
		}
		return preferences!!.get(context).takeIf { it != nullValue }
	}
	
	override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
		if (preferences == null) {
			preferences = Preferences(key = property.name, defaultValue = nullValue, sharedPreferences = { context -> context.sharedPreferences((reference ?: thisRef)::class.simpleName.toString()) })
		}
		preferences!!.set(context, value ?: nullValue)
		onSet?.invoke(value)
	}
	
}
