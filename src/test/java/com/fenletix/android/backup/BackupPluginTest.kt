/*
 * Tests BackupPlugin's restore on zip files built on the fly, and how its prepare schedules the
 * unique upload work. A restore goes through prerequisite with the file path in the intent's
 * restoreFile extra; scheduling runs on a synchronous test WorkManager.
 */
package com.fenletix.android.backup

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.fenletix.android.backup.workers.UploadWorker
import com.fenletix.android.network.NetworkPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class BackupPluginTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Writes a zip into a new temporary directory with one entry per name, each holding a single
     * byte, so only the entry paths matter.
     */
    private fun backup(vararg entries: String) = File(Files.createTempDirectory("backup").toFile(), "b.backup").apply {
        ZipOutputStream(outputStream()).use { zip ->
            entries.forEach { zip.putNextEntry(ZipEntry(it)); zip.write("x".toByteArray()) }
        }
    }

    /**
     * The callback given to prerequisite ignores its three arguments; the tests judge a restore
     * only by the files it leaves and the exceptions it throws.
     */
    private fun restore(file: File) = BackupPlugin(context).prerequisite(Intent().putExtra("restoreFile", file.path)) { _, _, _ -> }

    @Test
    fun restoreSkipsEntriesOutsideTheAppsDataAndDeletesARestoredFile() {
        // A top-level entry has no root to go to and is skipped too
        val evil = backup("private/../../outside.txt", "private.txt", "private/files/kept.txt")
        // As the kept entry shows, "private/files/kept.txt" lands in filesDir, so "private" maps
        // to the directory above it; the check looks for the escaped file one level higher still.
        restore(evil)
        assertFalse(File(context.filesDir.parentFile!!.parentFile, "outside.txt").exists())
        assertTrue(File(context.filesDir, "kept.txt").exists())
        // A successful restore deletes the file it read.
        assertFalse(evil.exists())
    }

    @Test
    fun aRestoreThatCannotWriteAnEntryFailsAndKeepsTheBackup() {
        // A directory stands where the first entry goes, so it cannot be written
        File(context.filesDir, "taken").mkdirs()
        val backup = backup("private/files/taken", "private/files/other.txt")
        // Writing the first entry onto the directory throws, the IOException reaches the caller,
        // and the backup file is left in place.
        assertThrows(IOException::class.java) { restore(backup) }
        assertTrue(backup.exists())
    }

    @Test
    fun changingTheLargeDataSettingLaterReschedulesOnlyTheUpload() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val work = WorkManager.getInstance(context)
        // Reads the required network type of the one unfinished UploadWork request; single throws
        // if none or more than one is pending.
        fun network() = work.getWorkInfosForUniqueWork("UploadWork").get().single { !it.state.isFinished }.constraints.requiredNetworkType
        // A separate, non-unique UploadWorker request with its own charging constraint; staying
        // ENQUEUED at the end shows that rescheduling touched only the unique work.
        val other = OneTimeWorkRequestBuilder<UploadWorker>().setConstraints(Constraints.Builder().setRequiresCharging(true).build()).build()
        work.enqueue(other).result.get()
        BackupPlugin(context).prepare()
        assertEquals(NetworkType.UNMETERED, network())

        // Some time after the start: what only the shared preferences refer to has been collected
        repeat(3) { System.gc(); Thread.sleep(50) }
        // Allowing large data without Wi-Fi relaxes the unique work from UNMETERED to CONNECTED
        // once the main looper has run the change.
        NetworkPreference.LargeDataWithoutWifi.set(context, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NetworkType.CONNECTED, network())
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfoById(other.id).get()!!.state)
    }
}
