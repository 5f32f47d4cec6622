/*
 * Pairs a title id with an optional enabled check and a flag marking the destination as remote.
 */
package com.fenletix.android.backup.model

data class BackupDestination(
	val titleId: Int,
	val isEnabled: (() -> Boolean)?,
	val isRemote: Boolean
)
