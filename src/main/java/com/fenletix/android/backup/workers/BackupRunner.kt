/*
 * Streams the chosen backup options into one ZIP archive and reports progress through the optional
 * updater. backup turns the options into triples of source directory, archive prefix and optional
 * filter, drawn from the parent of the app's files directory and the readable external files
 * roots. It then walks every triple twice: countFiles sets the totals, and zip copies the files
 * and advances the processed counters that the percentages divide by those totals.
 */
package com.fenletix.android.backup.workers

import android.content.Context
import android.os.Environment
import com.fenletix.android.backup.R
import com.fenletix.android.backup.model.BackupOption
import com.fenletix.android.support.formatBytes
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.floor

@Suppress("unused")
class BackupRunner(private val applicationContext: Context) {
	companion object {
		/**
		 * Recursively gathers the regular files under dir, entering each subdirectory the filter
		 * accepts; a missing, unreadable or unlistable directory adds nothing.
		 */
		private fun files(dir: File, filter: FileFilter?): ArrayList<File> {
			val files = arrayListOf<File>()
			if (dir.exists() && dir.isDirectory && dir.canRead()) {
				dir.listFiles(filter)?.forEach { file ->
					if (file.isFile) files.add(file)
					if (file.isDirectory) files.addAll(files(file, filter))
				}
			}
			return files
		}
	}

	private val buffer = ByteArray(8192)
	var updater: ((progress: Int, message: CharSequence) -> Unit)? = null
	/**
	 * backup itself never resets these four counters, so a second run on the same instance adds to
	 * the values left by the first.
	 */
	var filesCount: Long = 0L
	var filesSize: Long = 0L
	var processedCount: Long = 0L
	var processedSize: Long = 0L

	fun backup(selected: List<BackupOption>, outputStream: FileOutputStream) {
		val appParent = applicationContext.filesDir.parentFile
			?: throw FileNotFoundException("${applicationContext.filesDir} has no parent")
		// An option without a path selects the whole private directory and all external roots
		val directories = if (selected.any { it.path == null }) {
			// The prefix is "private" for the parent of filesDir, and each external root's
			// position in the list, such as "0", "1" and so on.
			listOf(Triple(appParent, "private", null as FileFilter?)) +
					externalDirectoryRoots()
						.asSequence()
						.mapNotNull { it }
						.mapIndexed { idx, root -> Triple(root, "$idx", null as FileFilter?) }
						.toList()

		} else {
			// Each option with a path gives one triple for "private", or one triple per external
			// root with a prefix such as "0/dir" for root 0, and a null filter stays null.
			selected
				.asSequence()
				.map { option ->
					option to option.filter?.let {
						object : FileFilter {
							/**
							 * The filter sees only the file name, not its path. Every directory is
							 * entered, so files/default.realm is found under "private".
							 */
							override fun accept(file: File) = file.isDirectory || it.invoke(file.name)
						}
					}
				}
				.mapNotNull { (option, filter) ->
					if (option.path != null) option.path to filter
					else null
				}
				.map { (directory, filter) ->
					if (directory == "private") listOf(Triple(appParent, "private", filter))
					else externalDirectoryRoots()
						.asSequence()
						.mapIndexed { idx, root -> idx to root.resolve(directory) }
						.map { (idx, root) -> "${idx}${File.separator}$directory" to root }
						.map { (directory, root) -> Triple(root, directory, filter) }
						.toList()
				}
				.flatten()
				.toList()
		}

		return ZipOutputStream(BufferedOutputStream(outputStream)).use { out ->
			updater?.invoke(-1, applicationContext.getString(R.string.backup_preparing_backup))
			directories.forEach { (directory, _, filter) -> countFiles(directory, filter) }
			directories.forEach { (directory, path, filter) -> zip(out, path, directory, filter) }
		}
	}

	private fun countFiles(dir: File, filter: FileFilter?) {
		if (dir.exists() && dir.isDirectory && dir.canRead()) {
			dir.listFiles(filter)?.forEach { file ->
				if (file.isFile) {
					filesCount++
					filesSize += file.length()
				}
				if (file.isDirectory) countFiles(file, filter)
			}
		}
	}

	/**
	 * Lists app-specific external files directories only while storage is mounted, dropping null,
	 * missing or unreadable ones; positions in this list become the archive prefixes.
	 */
	private fun externalDirectoryRoots(): ArrayList<File> {
		val externalFilesDirs: Array<File?> = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
			applicationContext.getExternalFilesDirs(null) ?: arrayOf(applicationContext.getExternalFilesDir(null))
		} else arrayOf()
		return externalFilesDirs
			.asSequence()
			.filterNotNull()
			.filter { it.exists() && it.isDirectory && it.canRead() }
			.toCollection(ArrayList())
	}

	private fun zip(out: ZipOutputStream, path: String, directory: File, filter: FileFilter?) {
		files(directory, filter).forEach { file ->
			// Entry name is the archive path followed by the file path relative to the directory
			val name = buildString {
				append(path)
				append(File.separator)
				// Directory /a/b, file /a/b/c/d.txt and prefix "private" give the entry
				// "private/c/d.txt".
				append(file.absolutePath.substring(directory.absolutePath.length + 1))
			}
			// 2048 of 8192 bytes done gives 25; if filesSize is 0 the result is NaN, which toInt
			// turns into 0.
			val progress = floor((processedSize * 100.0 / filesSize)).toInt()
			updater?.invoke(progress, "$processedCount/$filesCount (${processedSize.formatBytes()}/${filesSize.formatBytes()})")

			out.putNextEntry(ZipEntry(name))
			BufferedInputStream(FileInputStream(file), 8192).use { origin ->
				var count = origin.read(buffer, 0, 8192)
				var idx = 0
				while (count != -1) {
					out.write(buffer, 0, count)
					processedSize += count
					count = origin.read(buffer, 0, 8192)
					// idx starts at 0, so the first chunk and then every hundredth one, about
					// every 800 KB at 8192 bytes per read, trigger an update.
					if (idx++ % 100 == 0) {
						updater?.invoke(
							floor((processedSize * 100.0 / filesSize)).toInt(),
							"$processedCount/$filesCount (${processedSize.formatBytes()}/${filesSize.formatBytes()})"
						)
					}
				}
			}
			processedCount++
		}
	}

}
