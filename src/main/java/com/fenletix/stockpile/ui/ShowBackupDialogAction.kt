/*
 * Opens the backup dialog by setting the shared showBackupDialog state to true.
 */
package com.fenletix.stockpile.ui

import androidx.compose.runtime.MutableState

internal class ShowBackupDialogAction(private val showBackupDialog: MutableState<Boolean>)
	: () -> Unit {
    override fun invoke() {
        showBackupDialog.value = true
    }
}
