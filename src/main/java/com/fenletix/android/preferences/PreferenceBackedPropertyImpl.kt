/*
 * Backs a non-null property with a typed preference keyed by the property name, in a preferences
 * file named after reference or, failing that, after the owner's class. getPreferences creates
 * that entry once, on first access, and calls defaultValue only then. Every get and set goes
 * through that entry, and set invokes onSet after storing the value.
 */
package com.fenletix.android.preferences

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class PreferenceBackedPropertyImpl<T : Any>(
		private val context: Context,
		private val reference: KClass<*>? = null,
		private val defaultValue: () -> T,
		private val onSet: ((T?) -> Unit)? = null
) : ReadWriteProperty<Any, T> {
	
	@Suppress("UNCHECKED_CAST")
	private var preferences: Preferences<T>? = null
	
	@Suppress("UNCHECKED_CAST")
	private fun getPreferences(thisRef: Any, property: KProperty<*>): Preferences<T> {
		if (preferences == null) {
			preferences = Preferences(
					key = property.name,
					defaultValue = defaultValue(),
					sharedPreferences = { context -> context.sharedPreferences((reference ?: thisRef)::class.simpleName.toString()) })
		}
		return preferences!!
	}
	
	override fun getValue(thisRef: Any, property: KProperty<*>): T = getPreferences(thisRef, property).get(context)
	
	override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
		getPreferences(thisRef, property).set(context, value)
		onSet?.invoke(value)
	}
	
}
