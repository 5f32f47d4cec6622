/*
 * Holds one backup's name, uri, timestamp and string-array selection, with equality, hashing and
 * text that treat the selection by content rather than by array identity.
 */
package com.fenletix.android.backup.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Arrays

/** Stored as JSON in UnfinishedBackups; the constructor is how Jackson reads it back. */
class BackupFile(
	@JsonProperty("name") val name: String,
	@JsonProperty("uri") val uri: String,
	@JsonProperty("timestamp") val timestamp: Long,
	@JsonProperty("selection") val selection: Array<String>
) {

	/**
	 * Only name, uri and selection contents are compared, and timestamp is left out, so two
	 * entries that differ only in time are equal and hash alike.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as BackupFile

		if (name != other.name) return false
		if (uri != other.uri) return false
		if (!selection.contentEquals(other.selection)) return false

		return true
	}

	override fun hashCode(): Int {
		var result = name.hashCode()
		result = 31 * result + uri.hashCode()
		result = 31 * result + selection.contentHashCode()
		return result
	}

	override fun toString(): String = "BackupFile(name='$name', uri='$uri', timestamp=$timestamp, selection=${selection.contentToString()})"
}
