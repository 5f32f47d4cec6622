/*
 * Backs a nullable property with a preference keyed by the property name, in a preferences file
 * named after reference or, failing that, after the owner's class. The entry is created on the
 * first get or set, because only then is the KProperty known. Reads turn the null marker back into
 * null and decode non-String types from JSON; writes encode the same way and then call onSet.
 */
package com.fenletix.android.preferences

import android.content.Context
import com.fenletix.android.jackson.fromJsonOrNull
import com.fenletix.android.jackson.toJson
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
	 * Null is stored as the empty string, so a stored empty string reads back as null. Values of
	 * other types than String are stored as their JSON text.
	 */
	private val nullValue: T = "" as T
	
	override fun getValue(thisRef: Any, property: KProperty<*>): T? {
		if (preferences == null) {
			preferences = Preferences(key = property.name, defaultValue = nullValue, sharedPreferences = { context -> context.sharedPreferences((reference ?: thisRef)::class.simpleName.toString()) })
		}
		// The declared return type picks the decoding, so a String? property gets the stored text
		// unchanged.
		val clazz = property.returnType.classifier as KClass<*>
		@Suppress("UNCHECKED_CAST")
		return preferences!!.get(context).takeIf { it != nullValue }
				?.let { if (clazz == String::class) it else (it as String).fromJsonOrNull(clazz) as T? }
	}
	
	override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
		if (preferences == null) {
			preferences = Preferences(key = property.name, defaultValue = nullValue, sharedPreferences = { context -> context.sharedPreferences((reference ?: thisRef)::class.simpleName.toString()) })
		}
		@Suppress("UNCHECKED_CAST")
		preferences!!.set(context, (if (value == null || value is String) value else value.toJson() as T) ?: nullValue)
		onSet?.invoke(value)
	}
	
}
