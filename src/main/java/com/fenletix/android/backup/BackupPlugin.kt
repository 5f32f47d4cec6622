/*
 * Restores app data from a zip archive during startup and keeps an hourly upload job scheduled. At
 * construction it hooks into app startup. A "restore" intent extra either opens a document picker,
 * which holds startup until its result, or names a file. prerequisite then restores from that uri
 * or file, routing "private" entries to the app data root and the rest to external storage, and
 * skipping paths that escape their root. prepare schedules uploads and reschedules them when the
 * large-data-without-wifi preference changes.
 */
package com.fenletix.android.backup

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.getDriveService
import com.fenletix.android.backup.model.BackupDestination
import com.fenletix.android.backup.workers.UploadWorker
import com.fenletix.android.fs.externalStorageAppDirectory
import com.fenletix.android.interaction.Callback
import com.fenletix.android.network.NetworkPreference
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.RuntimeConfig
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.api.PluginPrerequisite
import com.fenletix.android.support.copyTo
import com.fenletix.android.support.formatKI
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream
import com.fenletix.android.preferences.sharedPreferences

class BackupPlugin(private val context: Context) : Plugin, PluginPrerequisite, PluginPrepare {
    companion object {
        private val LOG_TAG = BackupPlugin::class.simpleName
        const val KEY_ALL_DATA = "all_data"
        const val KEY_APP_DATA = "app_data"
        const val PRIVATE_DIR = "private"
        private const val NOTIFICATION_STEP = 7_340_032L
    }

    override val priority: PluginPrerequisite.Priority = PluginPrerequisite.Priority.FIRST
    /**
     * Holds the continuation passed in by AppRegistry.startup; the picker result calls it to
     * resume startup.
     */
    private var proceedWithStartup: () -> Unit = {}
    private var restoreLauncher: ActivityResultLauncher<Array<String>>? = null
    /** Shared preferences hold their listeners weakly, so the plugin keeps its own. */
    private var preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    /**
     * Writes the current zip entry to destination and returns the file's length. total is the
     * number of bytes already restored. totalCopied is the next notify threshold: it starts one
     * NOTIFICATION_STEP past total and moves one step past the running count each time the count
     * crosses it. Notifications therefore appear about once per step, with the cumulative size in
     * the title and zero progress values.
     */
    private fun copy(
        c: Context,
        zin: ZipInputStream,
        destination: File,
        total: Long,
        notify: (title: String, progress: Long, total: Long) -> Unit
    ): Long {
        var totalCopied = total + NOTIFICATION_STEP
        val writer = BufferedOutputStream(FileOutputStream(destination))
        return writer.use {
            zin.copyTo(writer, 8192) {
                if (total + it > totalCopied) {
                    notify("${c.getString(R.string.preparation_notification_restoring)} (${(total + it).formatKI()})", 0, 0)
                    totalCopied = total + it + NOTIFICATION_STEP
                }
            }
            destination.length()
        }
    }

    private fun restore(context: Context, file: File, notify: (String, Long, Long) -> Unit) {
        restore(context, FileInputStream(file), notify)
        file.delete()
    }

    /**
     * Canonicalizing both paths resolves ".." segments and symlinks. The separator is appended
     * before the prefix test, so with base /data/app, /data/app/x passes and /data/app2/x does
     * not.
     */
    private fun isInside(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        return filePath == basePath || filePath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }

    /**
     * Returns null, restoring nothing, when the resolver yields no stream; otherwise the returned
     * stream has already been closed by the zip reader.
     */
    private fun restore(context: Context, restoreUri: Uri, notify: (String, Long, Long) -> Unit): InputStream? =
        context.contentResolver.openInputStream(restoreUri)?.also { restore(context, it, notify) }

    /**
     * Streams each file entry to disk in archive order and keeps a running byte total for progress
     * titles. Directory entries are ignored because parents are created per file. An entry without
     * a usable target is logged or reported and then skipped, while an IOException during writing
     * aborts the whole restore.
     */
    @Suppress("NestedBlockDepth")
    private fun restore(context: Context, inputStream: InputStream, notify: (String, Long, Long) -> Unit) {
        var totalCopied = 0L
        notify(context.getString(R.string.preparation_notification_restoring), 0, 0)
        ZipInputStream(inputStream.buffered()).use { zin ->
            var ze = zin.nextEntry
            while (ze != null) {
                if (!ze.isDirectory) {
                    // Either root may be null, which leaves the entry without a target.
                    val destinationDir = if (ze.name.startsWith(PRIVATE_DIR)) {
                        context.filesDir.parentFile
                    } else {
                        context.externalStorageAppDirectory()
                    }
                    // The root segment is dropped: "private/shared_prefs/a.xml" becomes
                    // shared_prefs/a.xml under the chosen root. An entry with no root segment has
                    // no target and is skipped.
                    val target = ze.name.split("/".toRegex(), 2).getOrNull(1)?.let { destinationDir?.resolve(it) }
                    // For example, "private/../../x" resolves outside the data root, so it is only
                    // logged and never written.
                    val outside = destinationDir != null && target != null && !isInside(destinationDir, target)
                    // destination is null both for rejected entries and when a missing parent
                    // chain cannot be created.
                    val destination = target?.takeIf { !outside }?.let {
                        if (it.parentFile?.exists() != true) {
                            if (it.parentFile?.mkdirs() != true) {
                                null
                            } else {
                                it
                            }
                        } else {
                            it
                        }
                    }

                    if (destination != null) {
                        try {
                            // copy reads zin only to the end of the current entry, so nextEntry
                            // continues with the following one.
                            totalCopied += copy(context, zin, destination, totalCopied, notify)
                        } catch (e: IOException) {
                            Log.e(LOG_TAG, e.message, e)
                            // A partial restore fails: no post-restore callbacks, the source is kept.
                            throw e
                        }
                    } else if (outside) {
                        Log.w(LOG_TAG, "Skipping entry ${ze.name} outside of $destinationDir")
                    } else {
                        // This branch is reached for a missing root segment, a null root or a
                        // failed mkdirs; the entry is reported and the restore continues.
                        val e = RuntimeException("Directory $destination does not exist and could not be created")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                ze = zin.nextEntry
            }
        }

        // Runs once, after all entries, with the application context and a null second argument.
        context.applicationContext?.let { appContext ->
            Callback.POST_RESTORE.registry.forEach { it(appContext, null) }
        }
    }

    /**
     * Because of the unique name and REPLACE, each call swaps in a request with the current
     * constraints instead of adding a second job.
     */
    private fun schedulePeriodic(context: Context) {
        if (RuntimeConfig.unitTesting) return

        // Any connection is accepted when large data without wifi is allowed; otherwise the work
        // waits for an unmetered network.
        val networkState = if (NetworkPreference.LargeDataWithoutWifi.get(context)) {
            NetworkType.CONNECTED
        } else {
            NetworkType.UNMETERED
        }
        val periodicUpload = PeriodicWorkRequestBuilder<UploadWorker>(1, TimeUnit.HOURS)
            .addTag("ProgressWorker")
            .addTag("UploadWorker")
            .addTag("UploadWorker.Periodic")
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(networkState)
                    .setRequiresBatteryNotLow(true)
                    .build()
            )
            .build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork("UploadWork", ExistingPeriodicWorkPolicy.REPLACE, periodicUpload)
    }

    init {
        // Whether or not a file was picked, the picker result resumes startup; a picked uri is
        // stored in the intent as restoreUri for prerequisite.
        AppRegistry.initialize { activity ->
            restoreLauncher = activity.registerForActivityResult(ActivityResultContracts.OpenDocument()) {
                if (it != null) {
                    activity.intent.putExtra("restoreUri", it.toString())
                }
                proceedWithStartup()
            }
        }
        // The returned value is false only when the picker was launched; any other non-null
        // "restore" value is treated as a path and forwarded as restoreFile.
        AppRegistry.startup { activity, proceed ->
            proceedWithStartup = proceed
            val restore = activity.intent?.getStringExtra("restore")
            if (restore != null) {
                activity.intent?.removeExtra("restore")
                if (restore == "true") {
                    restoreLauncher?.launch(arrayOf("*/*"))
                } else {
                    activity.intent.putExtra("restoreFile", restore)
                }
            }

            // If a restore file has to be picked first, do not proceed with startup
            restore != "true"
        }
        // The all-data option has no directory, is not selectable and starts checked. The app-data
        // option is selectable and limited to PRIVATE_DIR; Regex.matches needs the whole name to
        // match, so "x.realm.lock" passes but "old_com.fenletix.a.xml" does not.
        BackupRegistry.registerDirectory(KEY_ALL_DATA, R.string.export_radio_all_data, null, false, true)
        // Only Realm files, com.fenletix.*.xml preferences and the showcase preferences file are
        // included from the private directory.
        BackupRegistry.registerDirectory(KEY_APP_DATA, R.string.backup_app_data, PRIVATE_DIR, true, filter = {
            Regex(".*\\.realm.*").matches(it) ||
                    Regex("com\\.fenletix\\..*\\.xml").matches(it) ||
                    listOf("material_showcaseview_prefs.xml").contains(it)
        })
        BackupRegistry.backupDestinations.add(BackupDestination(R.string.local_storage, null, false))
        // Google Drive counts as available only while a Drive service can be obtained.
        BackupRegistry.backupDestinations.add(BackupDestination(R.string.google_drive, { context.getDriveService() != null }, true))
    }

    override fun cleanup() {
        restoreLauncher = null
        proceedWithStartup = {}
    }

    override fun prepare() {
        // We immediately schedule the periodic uploader. If there exists a previous one with different network settings it
        // is going to be replaced.
        schedulePeriodic(context)
        // Only a change to the large-data preference key triggers a reschedule; the work is
        // cancelled first and then enqueued with the new network type.
        context.sharedPreferences().registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == NetworkPreference.LargeDataWithoutWifi.getKey(context)) {
                // Only the upload request is cancelled; other work of the app keeps running.
                WorkManager.getInstance(context).cancelUniqueWork("UploadWork")
                schedulePeriodic(context)
            }
        }.also { preferenceListener = it })
    }

    /**
     * When both extras are present, the uri is restored first and then the file. A malformed uri,
     * or a file that is missing, not a regular file or unreadable, is skipped silently, while a
     * failing restore propagates its exception.
     */
    override fun prerequisite(intent: Intent?, notify: (String, Long, Long) -> Unit) {
        intent?.getStringExtra("restoreUri")?.let { uriPath ->
            val uri = try {
                Uri.parse(uriPath)
            } catch (e: Exception) {
                null
            }
            if (uri != null) {
                restore(context, uri, notify)
            }
        }
        intent?.getStringExtra("restoreFile")?.let { filePath ->
            val file = File(filePath).let {
                when {
                    !it.exists() -> null
                    !it.isFile -> null
                    !it.canRead() -> null
                    else -> it
                }
            }
            if (file != null) {
                restore(context, file, notify)
            }
        }
    }
}
