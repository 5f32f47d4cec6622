package com.fenletix.android.backup

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.fenletix.android.backup.workers.BackupWorker
import com.fenletix.android.backup.workers.UploadWorker
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.fs.appCacheDir
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.enrich
import com.fenletix.android.persistence.transaction
import com.fenletix.android.support.AppRegistry
import com.fenletix.stockpile.AppStart
import com.fenletix.stockpile.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class BackupJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The file the document picker hands out; opening it waits for [open], so the progress can be seen meanwhile. */
    class PickedFile : ContentProvider() {
        companion object {
            val file: File = File(Files.createTempDirectory("picked").toFile(), "Stockpile.backup")
            val open = CountDownLatch(1)
            val reads = AtomicInteger()
        }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            open.await(60, TimeUnit.SECONDS)
            if (mode == "r") reads.incrementAndGet()
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
        }

        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = "application/zip"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun noShowcase() {
        // The intro showcase counts as seen, so its overlay does not cover the landing page.
        AppStart.introShowcaseSeen()
    }

    private fun shownStockpileItems() = PersistenceHelper(app).use { realm ->
        realm.where(Stockpile::class.java).findFirst()?.items?.map { it.name to it._quantity }
    }

    /** Answers the document picker the activity opened with [uri]. */
    private fun pick(activity: Activity, action: String, uri: Uri) {
        val request = shadowOf(app).nextStartedActivity
        assertEquals(action, request.action)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun backupShowsItsProgressAndRestoresTheItemsIntoAFreshApp() {
        val picked = Uri.parse("content://com.fenletix.stockpile.test.backup/Stockpile.backup")
        Robolectric.setupContentProvider(PickedFile::class.java, picked.authority)
        // The test WorkManager with the app's configuration (its Hilt worker factory), the work run off the main thread
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder(app.workManagerConfiguration)
            .setExecutor(Executors.newSingleThreadExecutor()).build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
        val main = AppStart().awaitMain()
        compose.waitUntil(30_000) { PersistenceHelper(app).use { it.where(StockpileProduct::class.java).findAll().size > 0 } }
        PersistenceHelper(app).transaction { realm ->
            realm.where(Stockpile::class.java).findFirst()!!.apply {
                items.add(StockpileItem(name = "Rice 1kg", _quantity = "2").apply { enrich() })
                items.add(StockpileItem(name = "Beans", _quantity = "3").apply { enrich() })
                enrich()
            }
        }

        // Landing "Backup" -> the dialog -> the picker -> MainActivity enqueues the BackupWorker
        compose.onNodeWithText("Backup").performScrollTo().performClick()
        compose.onNodeWithText("Create backup").performClick()
        compose.waitForIdle()
        main.onActivity { pick(it, Intent.ACTION_CREATE_DOCUMENT, picked) }
        // While the worker waits for the chosen file, the progress dialog shows what it reported ("files/count (bytes)")
        val progress = SemanticsMatcher("backup progress") { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { Regex("\\d+/\\d+ \\(.*\\)").matches(it.text) } == true
        }
        compose.waitUntil(30_000) { compose.onAllNodes(progress).fetchSemanticsNodes().isNotEmpty() }
        PickedFile.open.countDown()
        // Done: the dialog closes, the zip is in the chosen file
        compose.waitUntil(30_000) { compose.onAllNodes(progress).fetchSemanticsNodes().isEmpty() }
        main.close()
        AppStart.idleBackground()
        assertTrue(ZipFile(PickedFile.file).use { zip -> zip.getEntry("private/files/default.realm") != null })
        // Copied to the chosen file, the temporary backup is deleted
        assertEquals(emptyList<String>(), app.appCacheDir().list()!!.filter { it.startsWith("backup-") })

        // A fresh app, restored: the splash with restore=true opens the picker, the prepare service unzips the file
        app.filesDir.listFiles()!!.forEach { it.deleteRecursively() }
        assertEquals(null, shownStockpileItems())
        val start = AppStart(Intent().putExtra("restore", "true"))
        start.splash.onActivity { pick(it, Intent.ACTION_OPEN_DOCUMENT, picked) }
        start.awaitMain()
        // The one start of the prepare service ran each backup plugin's restore once (earlier tests' apps stay registered in this JVM)
        assertEquals(AppRegistry.plugins.filterIsInstance<BackupPlugin>().size, PickedFile.reads.get())
        compose.onNodeWithText("Show stockpile").performScrollTo().performClick()
        compose.onNodeWithText("Rice 1kg").assertExists()
        assertEquals(listOf("Rice 1kg" to "2", "Beans" to "3"), shownStockpileItems())
    }

    @Test
    fun aBackupWithoutAFileIsUploadedIntoTheDriveFolderEvenAfterAFailure() {
        val drive = Files.createTempDirectory("drive").toFile()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder()
            .setExecutor(SynchronousExecutor()).setWorkerFactory(app.workerFactory).build())
        val folder = File(drive, "tester@example.com/${BackupPreferences.GoogleDriveFolder.get(app)}")
        val backup = OneTimeWorkRequestBuilder<BackupWorker>()
            .setInputData(workDataOf("selectedIds" to arrayOf(BackupPlugin.KEY_APP_DATA)))

        // From the landing page: Backup, Google Drive, Create backup: the backup is uploaded into the app's folder
        System.setProperty("stockpile.drive.dir", drive.path)
        AppStart().awaitMain()
        compose.onNodeWithText("Backup").performScrollTo().performClick()
        compose.onNodeWithText("Local storage").performClick()
        compose.onAllNodesWithText("Google Drive").onFirst().performClick()
        compose.onNodeWithText("Create backup").performClick()
        compose.waitUntil(10_000) { folder.listFiles()?.size == 1 }

        // No Drive to be had (its folder is a file): the upload fails and stays unfinished
        System.setProperty("stockpile.drive.dir", File(drive, "none").apply { createNewFile() }.path)
        WorkManager.getInstance(app).enqueue(backup.build()).result.get().also { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(1, BackupPreferences.UnfinishedBackups.getAll(app).size)

        // The hourly upload (no input) retries it, into the app's folder
        System.setProperty("stockpile.drive.dir", drive.path)
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequestBuilder<UploadWorker>().build()).result.get().also { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(2, folder.listFiles()!!.size)
        folder.listFiles()!!.forEach { uploaded ->
            assertTrue(uploaded.name, uploaded.name.matches(Regex("LogbookBackup-.*\\.backup")))
            ZipFile(uploaded).close()
        }
        assertEquals(0, BackupPreferences.UnfinishedBackups.getAll(app).size)
        System.clearProperty("stockpile.drive.dir")
    }
}
