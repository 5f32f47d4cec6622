/*
 * Connects the app to Google Drive for backups. getDriveService builds a client from the last
 * signed-in Google account. createFile uploads a zip stream tagged as a backup, after finding or
 * creating its parent folder through getFolder. IO failures are recorded in Crashlytics and turn
 * into null results instead of propagating.
 */
package com.fenletix.android.auth

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.media.MediaHttpUploader
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener
import com.google.api.client.http.InputStreamContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedInputStream
import java.io.IOException

/** Drive spaces a file list may search. */
object GoogleDriveSpace {
    /**
     * Passed to setSpaces in getFolder, so the search covers the user's regular Drive space.
     */
    const val DRIVE = "drive"
}

/**
 * Builds and returns the [Drive] service, or null when no Google account is signed in.
 */
fun Context.getDriveService(): Drive? {
    return GoogleSignIn.getLastSignedInAccount(applicationContext)?.run {
        // The credential requests only the drive.appdata scope.
        val credential = GoogleAccountCredential.usingOAuth2(applicationContext,
                listOf("https://www.googleapis.com/auth/drive.appdata"))
        // The double-bang throws NullPointerException if the sign-in record carries no Account.
        credential.selectedAccount = account!!
        Drive.Builder(NetHttpTransport(), JacksonFactory.getDefaultInstance(), credential)
                .setApplicationName(applicationContext.getString(R.string.app_name))
                .build()
    }
}

fun Drive.getFolder(name: String): File? {
    try {
        // Stays null, so only the first page of matches is requested.
        val pageToken: String? = null
        // Escape the name for use inside a quoted Drive query literal
        val escapedName = name.replace("\\", "\\\\").replace("'", "\\'")
        // For example, Bob's becomes Bob\'s. Backslashes are doubled first so the escapes added
        // for quotes are not doubled again.
        val result: FileList = this.files().list()
                .setQ("mimeType='application/vnd.google-apps.folder' and name contains '$escapedName'")
                .setSpaces(GoogleDriveSpace.DRIVE)
                .setFields("nextPageToken, files(id, name)")
                .setPageToken(pageToken)
                .execute()
        // Matching is by substring, so with several matches the first listed folder wins. An empty
        // list gives null.
        return result.files.firstOrNull()
    } catch (e: IOException) {
        // Callers cannot tell a failed request from a folder that does not exist.
        FirebaseCrashlytics.getInstance().recordException(e)
    }
    return null
}

fun Drive.createFile(name: String,
                     stream: BufferedInputStream?,
                     properties: Map<String, String>,
                     folderName: String? = null,
                     progressListener: MediaHttpUploaderProgressListener?): File? {
    try {
        val metadata = File().apply {
            this.name = name
            // plus builds a new map with kind=backup, which overrides any kind entry the caller
            // passed.
            this.properties = properties.plus("kind" to "backup")
        }
        // A folder is created only when no folder name contains folderName. A failure here is
        // recorded, and the upload still goes ahead (into the Drive root).
        val folder = if (folderName != null) getFolder(folderName) ?: try {
                val folderMetadata = File().apply {
                    this.name = folderName
                    this.mimeType = "application/vnd.google-apps.folder"
                }
                this.files().create(folderMetadata).execute()
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            } else null
        // With no folder id, parents stays unset and Drive places the file in the root.
        folder?.id?.let { metadata.parents = listOf(it) }
        val contentStream = InputStreamContent("application/zip", stream)
        return this
                .files()
                .create(metadata, contentStream)
                .apply {
                    // Turning off direct upload makes the uploader send the stream in resumable
                    // chunks, which is what drives the progress callbacks.
                    mediaHttpUploader.isDirectUploadEnabled = false
                    // MINIMUM_CHUNK_SIZE is 256 KiB, so each chunk is 1 MiB.
                    mediaHttpUploader.chunkSize = MediaHttpUploader.MINIMUM_CHUNK_SIZE * 4
                    mediaHttpUploader.progressListener = progressListener
                }
                .execute()
    } catch (e: IOException) {
        // Upload failures are recorded and the function returns null.
        FirebaseCrashlytics.getInstance().recordException(e)
    }
    return null
}
