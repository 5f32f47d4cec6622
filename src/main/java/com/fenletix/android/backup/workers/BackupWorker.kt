/*
 * Runs a logbook backup as a WorkManager worker. The injected BackupRunner writes the selected
 * backup options into a temporary file. That file is then either copied to a caller-chosen Uri, or
 * kept and handed to an UploadWorker whose input is this worker's result. While the backup runs,
 * BackupRunner reports progress through updateNotification, which mirrors it into WorkManager
 * progress data and an ongoing notification that doWork creates. The finished flag and the shared
 * builder tie doWork and updateNotification together: once doWork posts the final state, later
 * progress reports are ignored.
 */
package com.fenletix.android.backup.workers

import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.backup.BackupRegistry
import com.fenletix.android.backup.R
import com.fenletix.android.backup.model.BackupOption
import com.fenletix.android.fs.createTempFile
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.format
import com.fenletix.android.support.log
import com.fenletix.android.support.toIsoLocalDateTimeString
import com.fenletix.android.support.toUriOrNull

import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Background logbook backup worker
 *
 * @property notificationManager Android notification manager
 * @property backupRunner  Backup creator
 *
 * @param context App context
 * @param params Worker parameters
 */
class BackupWorker(context: Context,
                   params: WorkerParameters,
                   private val notificationManager: NotificationManager,
                   private val backupRunner: BackupRunner) : Worker(context,
        params) {

    /**
     * Checked by updateNotification, so a progress report that arrives after the final state has
     * been posted cannot overwrite it.
     */
    private val finished = AtomicBoolean(false)
    /**
     * Shared with updateNotification. While it is null, progress reports update only the
     * WorkManager progress data and not the notification.
     */
    private var builder: NotificationCompat.Builder? = null

    /**
     * Execute worker
     *
     * @return Worker result
     */
    override fun doWork(): Result {
        // Must be set before backup starts so that every progress report from the runner reaches
        // the worker and the notification.
        backupRunner.updater = ::updateNotification

        // Check the destination Uri
        val uri = inputData.getString("uri")?.let {
            // A string that Uri.parse rejects is treated like a missing Uri, so the backup falls
            // back to the temporary-file path.
            try {
                Uri.parse(it)
            } catch (e: Exception) {
                null
            }
        }

        // Get the backup options from selection
        val selectedIds = inputData.getStringArray("selectedIds")

        // Ids missing from BackupRegistry.backupOptions are dropped. For example, with ["a", "b"]
        // and only "b" registered, one option is backed up. If nothing remains, or the array is
        // absent, the worker succeeds without writing a file or showing a notification.
        @Suppress("UName")
        val selectedOptions = selectedIds?.mapNotNull<String, BackupOption> { BackupRegistry.backupOptions[it] }
            ?.takeIf { it.isNotEmpty() }
            ?: return Result.success()

        // run
        val timestamp = Date()

        // The backup is written here first, whether or not a destination Uri was given.
        val tempFile = applicationContext.createTempFile("backup-")
        tempFile.outputStream().use { os ->
            if (!finished.get()) {
                @Suppress("UName")
                val title = applicationContext.getString(R.string.backup_title)
                // -1 marks indeterminate progress, the same negative convention that
                // updateNotification uses.
                val data = workDataOf("progressPercent" to -1, "progressMessage" to title)
                @Suppress("DuplicatedCode")
                setProgressAsync(data)
                // The notification is built only once per run. It is only built while the run has
                // not finished.
                if (builder == null) {
                    builder = NotificationCompat.Builder(applicationContext,
                            "channel_task").apply {
                        setSmallIcon(AppRegistry.ic_launcher_simple)
                        setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources,
                                AppRegistry.ic_launcher))
                        setTicker(applicationContext.getString(R.string.backup_started))
                        setContentTitle(title)
                        setContentText(applicationContext.getString(R.string.backup_content))
                        setPriority(NotificationCompat.PRIORITY_MIN)
                        setAutoCancel(false)
                        setOngoing(true)
                        setProgress(0, 0, true)
                        @Suppress("DEPRECATION")
                        setContentIntent(Action.pendingIntent(applicationContext,
                                R.id.action_show_application))
                        notificationManager.notify(NOTIFICATION_BACKUP_ID, build())
                    }
                }
            }

            val resultData = try {
                // The runner writes into os, the output stream of tempFile, and calls
                // updateNotification along the way.
                backupRunner.backup(selectedOptions, os)

                val target = if (uri != null) {
                    // Mode "rwt" truncates the destination, so any older content at the Uri is
                    // replaced. The copy's result is discarded, and target becomes null for a
                    // chosen destination.
                    applicationContext.contentResolver.openFileDescriptor(uri, "rwt")?.use { descriptor ->
                        descriptor.fileDescriptor
                            ?.let { FileOutputStream(it) }
                            ?.use { fos -> tempFile.inputStream().buffered().use { it.copyTo(fos) } }
                    }
                    null
                } else {
                    // File was not selected -> open temporary file share option
                    tempFile.toUriOrNull()
                }

                // Return without errors
                log(timestamp, exception = null)
                // "uri" is null when the file was copied to the chosen destination. The name
                // embeds the start timestamp.
                workDataOf("uri" to target?.toString(),
                        "name" to "LogbookBackup-${timestamp.format()}.backup",
                        "timestamp" to timestamp.time,
                        "selection" to selectedIds)
            } catch (e: FileNotFoundException) {
                // Each handled failure is logged and makes resultData null, which leads to the
                // temp file being deleted and a failure result. Exception types not caught here
                // propagate out of doWork.
                log(timestamp, e)
                null
            } catch (e: SecurityException) {
                log(timestamp, e)
                null
            } catch (e: IOException) {
                log(timestamp, e)
                null
            } catch (e: IllegalArgumentException) {
                log(timestamp, e)
                null
            } catch (e: ExecutionException) {
                log(timestamp, e)
                null
            }

            // A backup kept in a temporary file goes on to the Drive upload, whose input is this
            // result (uri, name, timestamp, selection). Otherwise (copied to the chosen
            // destination, or failed) the temporary file is not needed any more.
            if (resultData?.getString("uri") != null) {
                // Both tags let observers find the upload job by tag.
                WorkManager.getInstance(applicationContext).enqueue(OneTimeWorkRequestBuilder<UploadWorker>()
                        .setInputData(resultData).addTag("ProgressWorker").addTag("UploadWorker").build())
            } else tempFile.delete()

            // Post the result into the backup worker context
            val message = if (resultData != null) R.string.backup_finished else R.string.backup_failed
            // Set before the final updates so that any further progress report from the runner is
            // ignored.
            finished.set(true)
            @Suppress("DuplicatedCode")
            setProgressAsync(workDataOf("progressPercent" to Int.MAX_VALUE))
            builder?.run {
                setContentTitle(applicationContext.getString(message))
                setContentText("")
                setProgress(0, 0, false)
                setOngoing(false)
                @Suppress("DEPRECATION")
                setContentIntent(Action.pendingIntent(applicationContext, R.id.action_show_application))
                notificationManager.notify(NOTIFICATION_BACKUP_ID, build())
            }
            // On success the notification is removed right after its final update. On failure the
            // non-ongoing "failed" notification stays visible.
            if (message == R.string.backup_finished)
                notificationManager.cancel(NOTIFICATION_BACKUP_ID)
            builder = null
            // On success the output data is the same uri, name, timestamp and selection that the
            // UploadWorker receives.
            return resultData?.let { Result.success(it) } ?: Result.failure()
        }
    }

    /**
     * Report backup progress to the worker and the notification
     *
     * @param percent Progress in percent, negative for indeterminate progress
     * @param message Progress message
     */
    private fun updateNotification(percent: Int, message: CharSequence) {
        if (!finished.get()) {
            val data = workDataOf("progressPercent" to percent, "progressMessage" to message)
            setProgressAsync(data)
            builder?.run {
                setContentText(message)
                // A negative percent gives an indeterminate bar with max 0. Otherwise the max is
                // 100, so 42 shows as 42 of 100.
                setProgress(if (percent < 0) 0 else 100, if (percent < 0) 0 else percent, percent < 0)
                @Suppress("DEPRECATION")
                setContentIntent(Action.pendingIntent(applicationContext, R.id.action_show_application))
                notificationManager.notify(NOTIFICATION_BACKUP_ID, build())
            }
        }
    }

    /**
     * Log backup results to firebase
     *
     * @param timestamp Timestamp at the beginning of backup procedure
     * @param exception Exception (if occurred) during the backup
     */
    private fun log(timestamp: Date, exception: Exception?) {
        // Only failures are recorded as Crashlytics exceptions. Every outcome still goes to the
        // "backup" log event below.
        exception?.let { FirebaseCrashlytics.getInstance().recordException(it) }
        // end_date is taken when log is called. success is 1L only when no exception was passed.
        applicationContext.log("backup", mapOf("start_date" to timestamp.toIsoLocalDateTimeString(),
                "end_date" to Date().toIsoLocalDateTimeString(),
                "success" to (if (exception == null) 1L else 0L)))
    }

    /** Backup worker companion */
    companion object {
        /** ID of the backup notification */
        @Suppress("ConstantConditionIf")
        val NOTIFICATION_BACKUP_ID = NotificationId.index.getAndIncrement()
    }
}
