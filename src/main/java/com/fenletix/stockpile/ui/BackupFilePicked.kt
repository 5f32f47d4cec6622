/*
 * Handles the Uri that the file picker returns. For a non-null Uri it keeps a persistable read and
 * write grant on it, then starts the backup with the options that BackupOptionsConfirmed stored
 * earlier in selectedOptions. A null Uri does nothing.
 */
package com.fenletix.stockpile.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.fenletix.android.backup.model.BackupOption

internal class BackupFilePicked(
		private val context: Context,
		private val onBackup: (uri: Uri, options: List<BackupOption>) -> Unit,
		private val selectedOptions: MutableState<List<BackupOption>>
) : (Uri?) -> Unit {
	override fun invoke(uri: Uri?) {
		if (uri != null) {
			context.contentResolver.takePersistableUriPermission(
					uri,
					Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
			)
			onBackup(uri, selectedOptions.value)
		}
	}
}
