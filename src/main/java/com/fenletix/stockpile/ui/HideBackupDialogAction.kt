/*
 * Closes the backup dialog by setting the shared showBackupDialog state to false.
 */
package com.fenletix.stockpile.ui

import androidx.compose.runtime.MutableState

internal class HideBackupDialogAction(
		private val showBackupDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBackupDialog.value = false
    }
}
