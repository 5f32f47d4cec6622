/*
 * Uploads backup files to Google Drive as a background worker, showing an ongoing notification and
 * publishing progress data while it runs. doWork reads the uri, name, timestamp and selection from
 * its input; when uri, name and selection are all present it records that one backup as
 * unfinished, uploads it and removes the record on success. Without them it re-uploads every
 * stored unfinished backup instead. upload turns the URI into a local file and streams it through
 * createFile, reporting a percentage after each uploader state change. Finally the notification is
 * cancelled on success or switched to a failure message, and the worker returns success or retry.
 */
package com.fenletix.android.backup.workers

import android.graphics.BitmapFactory
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.net.toFile
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.api.client.googleapis.media.MediaHttpUploader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.createFile
import com.fenletix.android.auth.getDriveService
import com.fenletix.android.backup.BackupPreferences
import com.fenletix.android.backup.R
import com.fenletix.android.backup.model.BackupFile
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.support.AppRegistry
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

class UploadWorker(context: Context, params: WorkerParameters, private val notificationManager: NotificationManager) : Worker(context, params) {
	companion object {
		/**
		 * The identifier of the upload task's notification.
		 */
		val NOTIFICATION_ID = NotificationId.index.getAndIncrement()
	}

	/** A [NotificationCompat.Builder] instance to access and obtain the info about uploading tasks (mainly the percentage progress) */
	private var builder: NotificationCompat.Builder? = null

	/**
	 * Set to true once uploading ends; while it is false, doWork posts the starting progress and
	 * may create the notification.
	 */
	private val finished = AtomicBoolean(false)

	override fun doWork(): Result {
		// Get backup file data
		val uri = inputData.getString("uri")
		val name = inputData.getString("name")
		// Falls back to the current time when the key is missing or not stored as a Long.
		val timestamp = inputData.keyValueMap["timestamp"] as? Long ?: System.currentTimeMillis()
		// Any type other than a String array gives null, which sends doWork to the stored-backups
		// branch.
		val selection = inputData.keyValueMap["selection"] as? Array<String>

		// Check the notification state and update it
		if (!finished.get()) {
			val title = applicationContext.getString(R.string.backup_title)
			// A percent of -1 means the progress is unknown, the same value the upload listener
			// sends for states other than in progress and complete.
			workDataOf("progressPercent" to -1, "progressMessage" to title).also { setProgressAsync(it) }


			// Create and initialize the builder if needed
			if (builder == null) {
				builder = NotificationCompat.Builder(applicationContext, "channel_task").apply {
					setSmallIcon(AppRegistry.ic_launcher_simple)
					setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, AppRegistry.ic_launcher))
					setTicker(applicationContext.getString(R.string.backup_started))
					setContentTitle(title)
					setContentText(applicationContext.getString(R.string.backup_content))
					priority = NotificationCompat.PRIORITY_DEFAULT
					setAutoCancel(false)
					setOngoing(true)
					setProgress(0, 0, true)
					setContentIntent(Action.pendingIntent(applicationContext, R.id.action_show_application))
					// The notification is posted only when the builder is first created here.
					notificationManager.notify(NOTIFICATION_ID, this.build())
				}
			}
		}

		// Process uploads
		val success = if (uri != null && name != null && selection != null) {
			val backupFile = BackupFile(name = name, uri = uri, timestamp = timestamp, selection = selection)
			// The entry is stored before uploading, so if the upload fails it stays listed for a
			// later run without input data.
			BackupPreferences.UnfinishedBackups.add(backupFile, applicationContext)
			upload(backupFile).also { if (it) BackupPreferences.UnfinishedBackups.removeIf(applicationContext) { f -> f == backupFile } }
		} else {
			// all stops at the first failed upload, leaving that entry and the ones after it
			// stored; an empty list counts as success.
			BackupPreferences.UnfinishedBackups.getAll(applicationContext).all { backupFile ->
				upload(backupFile).also { if (it) BackupPreferences.UnfinishedBackups.removeIf(applicationContext) { f -> f == backupFile } }
			}
		}

		// Update notification state (clear if successful, show failure when not)
		val failureMessage = if (success) null else R.string.upload_failed
		finished.set(true)
		// Int.MAX_VALUE marks completion, apart from the 0 to 100 range and -1.
		workDataOf("progressPercent" to Int.MAX_VALUE).also { setProgressAsync(it) }
		if (failureMessage != null) {
			builder?.apply {
				setContentTitle(applicationContext.getString(failureMessage))
				setContentText("")
				setProgress(0, 0, false)
				setContentIntent(Action.pendingIntent(applicationContext, R.id.action_show_application))
				notificationManager.notify(NOTIFICATION_ID, build())
			}
		} else {
			notificationManager.cancel(NOTIFICATION_ID)
		}
		builder = null
		// On failure the worker asks to be retried rather than ending as failed.
		return if (success) Result.success() else Result.retry()
	}

	/**
	 * Returns false for an unparsable URI, a URI that toFile rejects, a missing or unreadable
	 * file, no Drive service or a null response, and for an IOException, which is also recorded.
	 */
	private fun upload(backupFile: BackupFile): Boolean {
		val uri = backupFile.uri
		return (try {
			Uri.parse(uri)
		} catch (e: Exception) {
			null
		})?.let { safeUri ->
			(try {
				safeUri.toFile()
			} catch (e: Exception) {
				null
			})?.let { file ->
				if (file.exists() && file.isFile && file.canRead()) {
					try {
						FileInputStream(file).buffered().use { inputStream ->
							applicationContext.getDriveService()?.let { driveService ->
								val response = driveService.createFile(
										name = backupFile.name,
										stream = inputStream,
										properties = mapOf("selection" to backupFile.selection.joinToString(";"), "timestamp" to backupFile.timestamp.toString()),
										folderName = BackupPreferences.GoogleDriveFolder.get(applicationContext),
										progressListener = { uploader: MediaHttpUploader ->
											// Report the upload progress of this file
											val percent = when (uploader.uploadState) {
												MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS ->
													(uploader.numBytesUploaded * 100L / file.length().coerceAtLeast(1L)).toInt()
												MediaHttpUploader.UploadState.MEDIA_COMPLETE -> 100
												else -> -1
											}
											setProgressAsync(workDataOf("progressPercent" to percent, "progressMessage" to backupFile.name))
										}
								)
								response != null
							} ?: false
						}
					} catch (e: IOException) {
						// Only IOException is caught here; any other exception leaves the method.
						FirebaseCrashlytics.getInstance().recordException(e)
						false
					}
				} else false
			}
		} ?: false
	}
}
