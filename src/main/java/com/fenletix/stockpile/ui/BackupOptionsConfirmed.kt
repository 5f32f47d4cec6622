/*
 * Runs when the user confirms the backup dialog. It saves the chosen options into selectedOptions
 * and closes the dialog. It then opens the file picker for a local destination, or calls onBackup
 * with a null Uri for a remote one. BackupFilePicked reads the saved options once the picker
 * returns, so they must be set before the launch.
 */
package com.fenletix.stockpile.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.fenletix.android.backup.model.BackupDestination
import com.fenletix.android.backup.model.BackupOption
import com.fenletix.android.support.TIMEZONE_UTC
import com.fenletix.android.support.format
import java.util.Date

internal class BackupOptionsConfirmed(
		private val pickFileToBackupLauncher: ManagedActivityResultLauncher<String, Uri?>,
		private val selectedOptions: MutableState<List<BackupOption>>,
		private val showBackupDialog: MutableState<Boolean>,
		private val onBackup: (Uri?, List<BackupOption>) -> Unit,
) : (BackupDestination, List<BackupOption>) -> Unit {
	override fun invoke(destination: BackupDestination, options: List<BackupOption>) {
		selectedOptions.value = options
		showBackupDialog.value = false
		if (!destination.isRemote) {
			// The suggested name has the form Stockpile-yyyy-MM-dd-HH-mm-ss-SSS.backup, in UTC and
			// down to milliseconds.
			val filename = "Stockpile-${
                Date().format(
                        dateFormat = "yyyy-MM-dd-HH-mm-ss-SSS",
                        timezone = TIMEZONE_UTC
                )
            }.backup"
			pickFileToBackupLauncher.launch(filename)
		} else {
			// A remote backup needs no file: the backup is uploaded when done
			onBackup(null, options)
		}
	}
}
