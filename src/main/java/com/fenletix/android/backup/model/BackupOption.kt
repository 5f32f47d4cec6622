package com.fenletix.android.backup.model

/**
 * Equality compares filter with the lambda's own equals, so separately created lambdas usually
 * make otherwise equal options differ.
 */
data class BackupOption(
	val titleId: Int,
	val key: String,
	val path: String?,
	val filter: ((String) -> Boolean)?,
	val forRemote: Boolean,
	val isExperimental: Boolean = false
) {
	companion object {
		/** The photos option: the products directory registered under "products" (R.string.photos). */
		val PHOTOS: BackupOption? get() = com.fenletix.android.backup.BackupRegistry.backupOptions["products"]
	}

	// Hash and text representation list the key before the title
	override fun hashCode(): Int {
		// Hash covers the same fields as the generated equals.
		var result = key.hashCode()
		result = 31 * result + titleId
		result = 31 * result + (path?.hashCode() ?: 0)
		result = 31 * result + (filter?.hashCode() ?: 0)
		result = 31 * result + (if (forRemote) 1 else 0)
		result = 31 * result + (if (isExperimental) 1 else 0)
		return result
	}

	override fun toString(): String =
		"BackupOption(key=$key, titleId=$titleId, path=$path, filter=$filter, forRemote=$forRemote, isExperimental=$isExperimental)"
}
