/*
 * A single shared Jackson mapper that writes dates as numeric timestamps without zone IDs and
 * skips JSON properties the target class lacks.
 */
package com.fenletix.android.jackson

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature

object AndroidObjectMapper : ObjectMapper() {
	init {
		configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, true)
		configure(SerializationFeature.WRITE_DATES_WITH_ZONE_ID, false)
		configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
	}
}
