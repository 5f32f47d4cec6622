package com.fenletix.android.backup

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.fenletix.android.backup.workers.BackupRunner
import com.fenletix.android.backup.workers.BackupWorker
import com.fenletix.android.backup.workers.UploadWorker
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileRealmModule
import com.fenletix.android.feature.stockpile.realm.migrateStockpile
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmMigrationCollection
import com.fenletix.android.persistence.enrich
import com.fenletix.android.persistence.transaction
import com.fenletix.android.support.AppRegistry
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class BackupPluginTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val plugin = BackupPlugin(context)

    /** Builds the workers as the app's Hilt worker factory does. */
    private val factory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
            val notificationManager = appContext.getSystemService(NotificationManager::class.java)!!
            return when (workerClassName) {
                BackupWorker::class.java.name -> BackupWorker(appContext, workerParameters, notificationManager, BackupRunner(appContext))
                UploadWorker::class.java.name -> UploadWorker(appContext, workerParameters, notificationManager)
                else -> null
            }
        }
    }

    /** A stockpile with items saved through PersistenceHelper as the app configures it. */
    private fun saveStockpile() {
        AppRegistry.registry["ic_launcher"] = android.R.drawable.sym_def_app_icon
        AppRegistry.registry["ic_launcher_simple"] = android.R.drawable.sym_def_app_icon
        if (PersistenceHelper.realmModules.none { it is StockpileRealmModule }) {
            PersistenceHelper.realmModules.add(StockpileRealmModule())
            RealmMigrationCollection.register(::migrateStockpile)
        }
        PersistenceHelper.internalVersion = 7L
        PersistenceHelper(context).apply { configure(migrate = true) }.transaction { realm ->
            realm.insertOrUpdate(Stockpile(name = "Home").apply {
                items.add(StockpileItem(name = "Rice 1kg", _quantity = "2").apply { enrich() })
                items.add(StockpileItem(name = "Beans", _quantity = "3").apply { enrich() })
                enrich()
            })
        }
    }

    /** Runs the backup as MainActivity enqueues it, to the chosen [uri]; returns the progress reported. */
    private fun backup(uri: Uri): List<Data> {
        val progress = mutableListOf<Data>()
        val worker = TestListenableWorkerBuilder<BackupWorker>(context)
            .setWorkerFactory(factory)
            .setInputData(Data.Builder().putString("uri", uri.toString())
                .putStringArray("selectedIds", arrayOf(BackupPlugin.KEY_APP_DATA)).build())
            .setProgressUpdater { _, _, data -> progress.add(data); @Suppress("UNCHECKED_CAST") (Futures.immediateVoidFuture() as ListenableFuture<Void>) }
            .build()
        assertTrue(worker.startWork().get() is ListenableWorker.Result.Success)
        return progress
    }

    @Test
    fun backsUpTheAppDataToTheChosenFileReportingProgress() {
        saveStockpile()
        val file = File(Files.createTempDirectory("backup").toFile(), "Stockpile.backup")
        val progress = backup(Uri.fromFile(file))

        assertTrue(ZipFile(file).use { zip -> zip.getEntry("private/files/default.realm") != null })
        // The progress dialog reads "progressPercent": indeterminate first, then percents, then done
        val percents = progress.map { it.getInt("progressPercent", -2) }
        assertEquals(-1, percents.first())
        assertTrue(percents.filter { it in 0..100 }.isNotEmpty())
        assertEquals(Int.MAX_VALUE, percents.last())
    }

    @Test
    fun restoresTheItemsFromABackupFileAndSkipsEntriesOutsideTheAppsData() {
        saveStockpile()
        val file = File(Files.createTempDirectory("backup").toFile(), "Stockpile.backup")
        backup(Uri.fromFile(file))

        // A fresh data folder
        assertTrue(File(context.filesDir, "default.realm").delete())
        plugin.prerequisite(Intent().putExtra("restoreUri", Uri.fromFile(file).toString())) { _, _, _ -> }
        File(context.filesDir, "default.realm").copyTo(File(context.filesDir, "restored.realm"))
        val restored = RealmConfiguration.Builder().name("restored.realm").schemaVersion(7)
            .modules(StockpileRealmModule()).build()
        Realm.getInstance(restored).use { realm ->
            val home = realm.where(Stockpile::class.java).findFirst()!!
            assertEquals(listOf("Rice 1kg" to "2", "Beans" to "3"), home.items.map { it.name to it._quantity })
        }

        // A zip-slip entry is not written; a restored file is deleted after the restore
        val evil = File(Files.createTempDirectory("evil").toFile(), "evil.backup")
        ZipOutputStream(evil.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("private/../../outside.txt"))
            zip.write("x".toByteArray())
        }
        plugin.prerequisite(Intent().putExtra("restoreFile", evil.path)) { _, _, _ -> }
        assertFalse(File(context.filesDir.parentFile!!.parentFile, "outside.txt").exists())
        assertFalse(evil.exists())
    }

    @Test
    fun uploadsABackupWithoutAChosenFileToTheDrive() {
        val drive = Files.createTempDirectory("drive").toFile()
        System.setProperty("stockpile.drive.dir", drive.path)
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder()
            .setExecutor(SynchronousExecutor()).setWorkerFactory(factory).build())
        saveStockpile()

        val work = OneTimeWorkRequestBuilder<BackupWorker>()
            .setInputData(workDataOf("selectedIds" to arrayOf(BackupPlugin.KEY_APP_DATA))).build()
        WorkManager.getInstance(context).enqueue(work).result.get()

        val uploaded = File(drive, "tester@example.com").listFiles()!!.filter { it.name.endsWith(".backup") }
        assertEquals(1, uploaded.size)
        assertTrue(ZipFile(uploaded[0]).use { zip -> zip.getEntry("private/files/default.realm") != null })
        assertTrue(File(drive, "tester@example.com/${BackupPreferences.GoogleDriveFolder.get(context)}").isDirectory)
    }
}
