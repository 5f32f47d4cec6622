/*
 * Stores a list of one type as a single delimited string preference, with setter turning each item
 * into text and getter parsing it back. add and removeIf read the list through getAll and write
 * the whole list back through set.
 */
package com.fenletix.android.preferences

import android.content.Context
import android.content.SharedPreferences
import com.fenletix.android.support.toUuidOrNull
import com.fenletix.android.jackson.fromJsonOrNull
import com.fenletix.android.jackson.toJson
import java.util.UUID
import kotlin.reflect.KClass

/**
 * By default, enums are matched by toString, the listed primitives and UUID are parsed, Strings
 * are kept, and other types are read as JSON; setter writes the matching text.
 */
open class CollectionPreferences<T : Any>(
		val clazz: KClass<T>, key: String, val delimiter: String = ";",
		val getter: (String) -> T? = { if (clazz.java.isEnum) clazz.java.enumConstants?.firstOrNull { v -> v.toString() == it } else if (clazz == Boolean::class) it.toBoolean() as T? else if (clazz == Int::class) it.toIntOrNull() as T else if (clazz == Float::class) it.toFloatOrNull() as T else if (clazz == Double::class) it.toDoubleOrNull() as T else if (clazz == Long::class) it.toLongOrNull() as T else if (clazz == UUID::class) it.toUuidOrNull() as T else if (clazz == String::class) it as T? else it.fromJsonOrNull(clazz) as T? },
		val setter: (T) -> String = { 
			if (it.javaClass.isEnum) it.toString()
			else when (it::class) {
				Boolean::class -> it.toString()
				Int::class -> it.toString()
				Float::class -> it.toString()
				Double::class -> it.toString()
				Long::class -> it.toString()
				UUID::class -> it.toString()
				String::class -> it.toString()
				else -> it.toJson() }
			},
		sharedPreferences: (Context) -> SharedPreferences = { it.sharedPreferences() },
		vararg defaultValues: T
) : Preferences<String>(key, defaultValues.joinToString(delimiter, transform = setter), sharedPreferences = sharedPreferences) {
	
	// Equal items are removed before appending, so adding b to a;b;c stores a;c;b.
	fun add(item: T, context: Context) {
		val items = getAll(context)
				.filter { it != item }
				.plus(item)
		set(context, items)
	}
	
	// Trailing empty pieces are dropped and a blank first piece means no items, so an empty stored
	// string yields an empty list; pieces the getter cannot parse are skipped.
	fun getAll(context: Context): List<T> = get(context)
			.split(delimiter)
			.dropLastWhile(String::isEmpty)
			.takeIf { it.isNotEmpty() && it[0].isNotBlank() }
			?.mapNotNull(getter)
			?: emptyList()
	
	fun removeIf(context: Context, predicate: (T) -> Boolean) = getAll(context)
			.filter { !predicate(it) }
			.let { set(context, it) }
	
	fun set(context: Context, items: Collection<T>) = set(context, items.joinToString(separator = delimiter, transform = setter))
	
}
