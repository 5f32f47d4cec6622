/*
 * Kotlin extensions on the shared AndroidObjectMapper that read strings into typed maps or objects
 * and write any value to JSON.
 */
package com.fenletix.android.jackson

import com.fasterxml.jackson.core.JsonProcessingException
import kotlin.reflect.KClass

fun String.fromJsonMap(key: Class<*>, value: Class<*>) : Map<*, *> =
	try {
		// Blank input and malformed JSON both give an empty map, so callers can't tell them apart.
		if (isNotBlank()) {
			val javaType = AndroidObjectMapper.typeFactory.constructMapType(Map::class.java,
				AndroidObjectMapper.typeFactory.constructType(key),
				AndroidObjectMapper.typeFactory.constructType(value))
			AndroidObjectMapper.readValue<Map<*, *>>(this, javaType)
		} else emptyMap<Any,Any>()
	} catch (e: JsonProcessingException) {
		emptyMap<Any, Any>()
	}


fun String.fromJsonOrNull(model: KClass<*>) : Any? =
	try {
		// Blank input or a JsonProcessingException gives null.
		if (isNotBlank()) {
			val javaType = AndroidObjectMapper.typeFactory.constructType(model.java)
			AndroidObjectMapper.readValue<Any>(this, javaType)
		} else null
	} catch (e: JsonProcessingException) {
		null
	}

fun Any.toJson(): String {
	// Serialization errors are not caught here and reach the caller.
	return AndroidObjectMapper.writeValueAsString(this)
}
