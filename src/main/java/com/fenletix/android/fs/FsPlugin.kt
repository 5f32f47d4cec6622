/*
 * Keeps the app's external files in one directory: prerequisite moves data from the other external
 * files directories into it with throttled progress callbacks, and prepare deletes Temp folders in
 * every app storage directory.
 */
package com.fenletix.android.fs

import android.content.Context
import android.content.Intent
import android.os.Environment
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.api.PluginPrerequisite
import com.fenletix.android.support.formatKI
import java.io.File
import kotlin.io.FileAlreadyExistsException
import kotlin.io.OnErrorAction

class FsPlugin(private val context: Context) : Plugin, PluginPrerequisite, PluginPrepare {

	override val priority: PluginPrerequisite.Priority = PluginPrerequisite.Priority.HIGHEST

	/**
	 * Does nothing unless primary external storage is mounted, or when no destination directory is
	 * found.
	 */
	private fun Context.moveToProperExternalDirectory(notify: (String, Long, Long) -> Unit) {
		if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
			val count = externalStorageCount()
			val savedCount = FsPreferences.Storage.get(applicationContext)
			// Resets the saved storage value to 0 when the current storage count is not above it.
			if (count <= savedCount) {
				FsPreferences.Storage.set(applicationContext, 0)
			}
			externalStorageAppDirectory()?.also { destination ->
				listOfNotNull(*getExternalFilesDirs(null))
					.filter(File::exists)
					.filter(File::isDirectory)
					.filter(File::canRead)
					.filter(File::canWrite)
					.filter { it.absolutePath != destination.absolutePath }
					.forEach { source ->
						// Progress is reported roughly every 7 MiB
						var threshold = 7 * 1024 * 1024.toLong()
						source.moveRecursively(destination = destination,
											   overwrite = false,
											   progressUpdater = { _, current, total ->
												   if (current > threshold) {
													   notify("Moving ${current.formatKI()}/${total.formatKI()} ...", current, total)
													   threshold = current + 7 * 1024 * 1024
												   }
											   },
											   progressInBytes = true,
											   onError = { _, exception ->
												   if (exception is FileAlreadyExistsException) {
													   OnErrorAction.SKIP
												   } else {
													   OnErrorAction.TERMINATE
												   }
											   })
					}
			}
		}
	}

	override fun prepare() {
		// Deletion results are ignored, so a Temp folder that cannot be fully removed stays
		// without an error.
		context.externalStorageAppDirectories("Temp")
			.asSequence()
			.filter { it.exists() }
			.forEach { it.deleteRecursively() }
	}

	override fun prerequisite(intent: Intent?, notify: (String, Long, Long) -> Unit) = context.moveToProperExternalDirectory(notify)
}
