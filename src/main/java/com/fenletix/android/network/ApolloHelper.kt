/*
 * Apollo custom scalar adapters that map UUID, kotlinx Instant and java.time LocalDate to and from
 * GraphQL strings. Each encode writes the value's toString text. Each decode accepts only a
 * GraphQLString and gives null for any other CustomTypeValue. Otherwise it parses the text with
 * the type's own parser.
 */
package com.fenletix.android.network

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import com.fenletix.android.support.TIMEZONE_UTC
import kotlinx.datetime.Instant
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Locale
import java.util.UUID
import kotlin.reflect.KClass

val apolloUuidTypeAdapter = object : CustomTypeAdapter<UUID?> {
	override fun encode(value: UUID?): CustomTypeValue<String> = CustomTypeValue.GraphQLString(value.toString())

	// UUID.fromString throws IllegalArgumentException on malformed text, and nothing here catches
	// it.
	override fun decode(value: CustomTypeValue<*>): UUID? = (value as? CustomTypeValue.GraphQLString)?.value
		?.let { UUID.fromString(it) }
}

val apolloInstantTypeAdapter = object : CustomTypeAdapter<Instant?> {
	override fun encode(value: Instant?): CustomTypeValue<String> = CustomTypeValue.GraphQLString(value.toString())

	// Instant.parse expects ISO-8601 text with an offset, and a parse failure propagates.
	override fun decode(value: CustomTypeValue<*>): Instant? = (value as? CustomTypeValue.GraphQLString)?.value
		?.let { Instant.parse(it) }
}

val apolloLocalDateTypeAdapter = object : CustomTypeAdapter<LocalDate?> {
	private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TIMEZONE_UTC }

	override fun encode(value: LocalDate?): CustomTypeValue<String> = CustomTypeValue.GraphQLString(value.toString())

	// LocalDate.parse takes ISO year-month-day text and throws DateTimeParseException for anything
	// else.
	override fun decode(value: CustomTypeValue<*>): LocalDate? = (value as? CustomTypeValue.GraphQLString)?.value
		?.let { LocalDate.parse(it) }
}

private val apolloTypes = mutableSetOf<KClass<out Any>>()
