package com.fenletix.android.backup

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class BackupPluginTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun restoreSkipsEntriesOutsideTheAppsDataAndDeletesARestoredFile() {
        val evil = File(Files.createTempDirectory("evil").toFile(), "evil.backup")
        ZipOutputStream(evil.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("private/../../outside.txt"))
            zip.write("x".toByteArray())
        }
        BackupPlugin(context).prerequisite(Intent().putExtra("restoreFile", evil.path)) { _, _, _ -> }
        assertFalse(File(context.filesDir.parentFile!!.parentFile, "outside.txt").exists())
        assertFalse(evil.exists())
    }
}
