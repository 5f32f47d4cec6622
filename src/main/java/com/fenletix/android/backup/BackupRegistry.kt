/*
 * Holds the process-wide backup options, keyed by option key, and the ordered list of backup
 * destinations. Plugins fill both during setup, and registering the same key again replaces the
 * earlier option.
 */
package com.fenletix.android.backup

import androidx.annotation.StringRes
import com.fenletix.android.backup.model.BackupDestination
import com.fenletix.android.backup.model.BackupOption

object BackupRegistry {
    @Suppress("MayBeConstant")
    val backupOptions = mutableMapOf<String, BackupOption>()
    val backupDestinations = mutableListOf<BackupDestination>()
    fun registerDirectory(
        key: String,
        @StringRes titleRes: Int,
        directory: String?,
        selectable: Boolean,
        checked: Boolean = false,
        filter: ((file: String) -> Boolean)? = null
    ) {
        backupOptions[key] = BackupOption(titleRes, key, directory, filter, selectable, checked)
    }

}
