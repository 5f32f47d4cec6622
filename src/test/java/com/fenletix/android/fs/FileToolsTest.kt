/*
 * Robolectric test of the recursive file helpers: it copies a small tree with byte progress,
 * copies again onto the existing files with an error handler that skips, then moves the tree and
 * checks the contents. The tree holds 5 + 70,000 = 70,005 bytes, which is the last progress total
 * expected.
 */
package com.fenletix.android.fs

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import com.fenletix.android.fs.copyRecursively

@RunWith(RobolectricTestRunner::class)
class FileToolsTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Builds source with a five-byte a.txt and a 70,000-byte file in a subfolder.
     */
    private fun tree(): File = folder.newFolder("source").apply {
        resolve("a.txt").writeText("first")
        resolve("sub").mkdirs()
        // Each byte is its index truncated to a byte, so the content cycles through all byte
        // values.
        resolve("sub/b.bin").writeBytes(ByteArray(70_000) { it.toByte() })
    }

    @Test
    fun copiesAndMovesATreeReportingProgress() {
        val source = tree()
        val copy = folder.root.resolve("copy")
        val totals = mutableListOf<Long>()
        // With progressInBytes set, the total passed to the updater counts bytes rather than
        // files.
        assertTrue(source.copyRecursively(copy, progressInBytes = true, progressUpdater = { _, _, total -> totals.add(total) }))
        assertEquals("first", copy.resolve("a.txt").readText())
        assertTrue(copy.resolve("sub/b.bin").sameAs(source.resolve("sub/b.bin")))
        assertEquals(70_005L, totals.last())

        // Copying again onto existing files fails unless overwriting, and the handler may skip.
        val skipped = mutableListOf<File>()
        // Both target files already exist, so each one raises an error, and the handler skips it;
        // that makes exactly two calls.
        source.copyRecursively(copy, onError = { file, _ -> skipped.add(file); OnErrorAction.SKIP })
        assertEquals(2, skipped.size)

        val moved = folder.root.resolve("moved")
        assertTrue(source.moveRecursively(moved))
        assertFalse(source.resolve("a.txt").exists())
        // The source is gone after the move, so the moved file is compared with the earlier copy.
        assertArrayEquals(copy.resolve("sub/b.bin").readBytes(), moved.resolve("sub/b.bin").readBytes())
    }
}
