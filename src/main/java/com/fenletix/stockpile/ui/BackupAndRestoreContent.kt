/*
 * Forwards the backup, restore and expert-mode callbacks unchanged to BackupAndRestore, giving it
 * an internal composable entry point.
 */
package com.fenletix.stockpile.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import com.fenletix.android.backup.model.BackupOption

@Composable
internal fun BackupAndRestoreContent(
		onBackup: (Uri?, List<BackupOption>) -> Unit,
		onRestore: () -> Unit,
		onExpertMode: () -> Unit
) =
			BackupAndRestore(
					onBackup,
					onRestore,
					onExpertMode
			)
