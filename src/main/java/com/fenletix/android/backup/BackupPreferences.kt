/*
 * Declares the stored backup settings: the Google Drive folder name with its default value, and
 * the collection of backup files still unfinished.
 */
package com.fenletix.android.backup

import com.fenletix.android.backup.model.BackupFile
import com.fenletix.android.preferences.CollectionPreferences
import com.fenletix.android.preferences.Preferences

object BackupPreferences {
    object GoogleDriveFolder : Preferences<String>("backupGoogleDriveFolder", "Sail Expert")
    object UnfinishedBackups : CollectionPreferences<BackupFile>(BackupFile::class, "backupUnfinished")
}
