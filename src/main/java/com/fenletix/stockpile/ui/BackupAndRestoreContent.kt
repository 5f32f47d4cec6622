package com.fenletix.stockpile.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import com.fenletix.android.backup.model.BackupOption

/**
 * Wraps BackupAndRestore so its callbacks can be passed as one composable lambda.
 */
internal class BackupAndRestoreContent(
		private val onBackup: (Uri, List<BackupOption>) -> Unit,
		private val onRestore: () -> Unit,
		private val onExpertMode: () -> Unit
) : @Composable () -> Unit {
	@Composable
	override fun invoke() =
			BackupAndRestore(
					onBackup,
					onRestore,
					onExpertMode
			)
}
