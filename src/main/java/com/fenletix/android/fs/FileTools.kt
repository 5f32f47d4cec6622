package com.fenletix.android.fs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Environment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.copyTo
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID

/**
 * Falls back from the chosen storage to the primary external cache dir, then to the internal cache
 * dir. An out-of-range or missing index leads to the same fallback.
 */
fun Context.appCacheDir(storageIndex: Int? = null) =
	externalCacheDirs.getOrNull(storageIndex ?: FsPreferences.Storage.get(this)) ?: externalCacheDir ?: cacheDir

/**
 * Recursively copy files and directory to [destination].
 *
 * @param destination Where the contents of this should be copied to. Copying fails if the usable space at the destination is 200MB or lower.
 * @param overwrite Whether already existing files in the destination should be overwritten.
 * @param progressUpdater Will be called to notify about progress. The call values consist of the description (file name), progress and total. The description is null while the total is being estimated.
 * @param progressInBytes Whether the passed progress values are in bytes or single files (default).
 * @param onError What happens on error of copying file or directory. By default this rethrows the exception.
 * 
 * @return True if the entire operation was successful.
 */
fun File.copyRecursively(
	destination: File,
	overwrite: Boolean = false,
	progressUpdater: (description: String?, progress: Long, total: Long) -> Unit = { _, _, _ -> },
	progressInBytes: Boolean = false,
	onError: (File, IOException) -> OnErrorAction = { _, exception -> throw exception }
): Boolean = copyRecursively(this, destination, overwrite, false, progressUpdater, progressInBytes, onError)

@SuppressLint("UsableSpace")
private fun copyRecursivelyFile(
	file: File,
	destFile: File,
	progress: Long,
	total: Long,
	overwrite: Boolean,
	deleteAfterCopy: Boolean,
	progressUpdater: (description: String?, progress: Long, total: Long) -> Unit,
	progressInBytes: Boolean,
	onError: (File, IOException) -> OnErrorAction
): Long {
	// Create destination directory if it is missing
	val destDir = destFile.parentFile ?: return 0L
	// A destination without a parent is skipped and counts as zero.
	if (destDir.exists() || destDir.mkdirs()) {
		// Check disk space
		val usableSpace = destDir.usableSpace
		// 200 * 1024 * 1024 = 209,715,200 bytes. It is checked before every file against free
		// space alone, not against the size of the file.
		if (usableSpace <= 200 * 1024 * 1024L) { // 200MB
			throw IOException("No space left on device (${usableSpace}B")
		}

		// Copy or skip item
		if (destFile.exists() && !overwrite) {
			throw FileAlreadyExistsException(file, destFile, "The destination file already exists.")
		} else if (destFile.exists() && !destFile.delete()) {
			throw FileAlreadyExistsException(file, destFile, "Tried to overwrite the destination, but failed to delete it.")
		}
		var copyProgress = 0L
		progressUpdater(destFile.name, progress, total)
		// The callback value is treated as the running byte count for this file and added to the
		// progress already made.
		FileInputStream(file).copyTo(destFile.outputStream(), 32768) {
			if (progressInBytes) {
				copyProgress = it
				progressUpdater(destFile.name, progress + it, total)
			}
		}

		// Delete after copy
		if (deleteAfterCopy) {
			if (!file.delete() && (onError(file, FileSystemException(file, null, "The directory could not be created.")) == OnErrorAction.TERMINATE)) {
				return -1L
			}
		}
		// Returns the bytes copied, or one item, for the caller to add to the progress. -1 means
		// terminate and 0 means the file was skipped.
		return if (progressInBytes) copyProgress else 1L
	}
	// Unless the handler terminates, a file whose directory could not be created counts as zero
	// progress.
	if (onError(destDir, NoSuchFileException(destDir, null, "The directory could not be created.")) == OnErrorAction.TERMINATE) {
		return -1L
	}
	return 0L
}

/**
 * Create a new temp file. The file name begins with [prefix]. Make sure to delete the file once it is no longer needed.
 */
fun Context.createTempFile(prefix: String = "app-") = File.createTempFile(prefix, null, appCacheDir())

/**
 * Gets a file for the entity named by the entity's uuid and the [extension].
 */
fun Context.entityFile(directory: String, uuid: UUID?, extension: String, storageIndex: Int? = null) =
	uuid?.let { namedFile(it.filename(extension), directory, storageIndex) }

/**
 * Returns a list of all application external directories.
 */
fun Context.externalStorageAppDirectories(type: String? = null): List<File> {
	return try {
		if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
			getExternalFilesDirs(type).filterNotNull().toList()
		} else {
			emptyList()
		}
	} catch (exception: NullPointerException) {
		// Any NullPointerException here is treated as having no external storage.
		emptyList()
	}
}

/**
 * Returns the application external directory. Creates the directories if it returns non-null result.
 */
fun Context.externalStorageAppDirectory(type: String? = null, storageIndex: Int? = null): File? {
	val dirs = externalStorageAppDirectories(type)
	// A stored storage index that no longer exists falls back to the first directory.
	val directory = dirs.getOrNull(storageIndex ?: FsPreferences.Storage.get(this)) ?: dirs.firstOrNull()
	// Returns null when no directory exists or it cannot be created.
	return if (directory?.let { it.exists() || it.mkdirs() } == true) directory else null
}

/**
 * Return the amount of different external storages which could be used.
 */
fun Context.externalStorageCount() = getExternalFilesDirs(null).size

/**
 * For example, a UUID with extension "jpg" gives "<uuid>.jpg".
 */
fun UUID.filename(extension: String) = "$this.$extension"

val DIRECTORY_PRODUCTS = "Products"

/**
 * Returns a message ID for the error that the external storage has.
 */
fun getExternalStorageErrorMessageId(): Int? {
	// The two branches differ only in MEDIA_EJECTING, which is mapped only on API 23 and above.
	return if (Build.VERSION.SDK_INT >= 23) {
		when (Environment.getExternalStorageState()) {
			Environment.MEDIA_UNKNOWN -> R.string.error_sdcard_nosd
			Environment.MEDIA_REMOVED -> R.string.error_sdcard_removed
			Environment.MEDIA_UNMOUNTED -> R.string.error_sdcard_unmounted
			Environment.MEDIA_MOUNTED_READ_ONLY -> R.string.error_sdcard_ro
			Environment.MEDIA_CHECKING -> R.string.error_sdcard_checking
			Environment.MEDIA_NOFS -> R.string.error_sdcard_nofs
			Environment.MEDIA_MOUNTED -> null
			Environment.MEDIA_SHARED -> R.string.error_sdcard_usb
			Environment.MEDIA_BAD_REMOVAL -> R.string.error_sdcard_removed
			Environment.MEDIA_UNMOUNTABLE -> R.string.error_sdcard_not_mountable
			Environment.MEDIA_EJECTING -> R.string.error_sdcard_unmounted
			else -> R.string.error_unexpected
		}
	} else {
		when (Environment.getExternalStorageState()) {
			Environment.MEDIA_UNKNOWN -> R.string.error_sdcard_nosd
			Environment.MEDIA_REMOVED -> R.string.error_sdcard_removed
			Environment.MEDIA_UNMOUNTED -> R.string.error_sdcard_unmounted
			Environment.MEDIA_MOUNTED_READ_ONLY -> R.string.error_sdcard_ro
			Environment.MEDIA_CHECKING -> R.string.error_sdcard_checking
			Environment.MEDIA_NOFS -> R.string.error_sdcard_nofs
			Environment.MEDIA_MOUNTED -> null
			Environment.MEDIA_SHARED -> R.string.error_sdcard_usb
			Environment.MEDIA_BAD_REMOVAL -> R.string.error_sdcard_removed
			Environment.MEDIA_UNMOUNTABLE -> R.string.error_sdcard_not_mountable
			else -> R.string.error_unexpected
		}
	}
}

/**
 * Lists file path recursively. This also includes empty directories!
 */
fun File.listFilesRecursively(filter: FileFilter? = null): Array<File> = listFiles(filter)?.flatMap {
	// Returns an empty array when this is not a directory or cannot be listed.
	mutableListOf(it).apply { if (it.isDirectory) addAll(it.listFilesRecursively(filter)) }
}?.toTypedArray() ?: emptyArray()

/**
 * Recursively move files and directory to [destination].
 *
 * @param destination Where the contents of this should be moved to. Moving fails if the usable space at the destination is 200MB or lower.
 * @param overwrite Whether already existing files in the destination should be overwritten.
 * @param progressUpdater Will be called to notify about progress. The call values consist of the description (file name), progress and total. The description is null while the total is being estimated.
 * @param progressInBytes Whether the passed progress values are in bytes or single files (default).
 * @param onError What happens on error of copying file or directory. By default this rethrows the exception.
 *
 * @return True if the entire operation was successful.
 */
fun File.moveRecursively(
	destination: File,
	overwrite: Boolean = false,
	progressUpdater: (description: String?, progress: Long, total: Long) -> Unit = { _, _, _ -> },
	progressInBytes: Boolean = false,
	onError: (File, IOException) -> OnErrorAction = { _, exception -> throw exception }
): Boolean = copyRecursively(this, destination, overwrite, true, progressUpdater, progressInBytes, onError)

/**
 * Moves this file to the given [destination] file.
 *
 * Renaming is tried first. If it fails the file is copied and the original deleted.
 *
 * @param overwrite `true` if destination overwrite is allowed.
 * @param bufferSize the buffer size to use when copying.
 */
fun File.moveTo(destination: File, overwrite: Boolean = false, bufferSize: Int = DEFAULT_BUFFER_SIZE) = try {
	// kotlin.io copyTo throws when the target exists and overwrite is false; that IOException is
	// caught below and gives false. After copying, the result is whether the original was deleted.
	renameTo(destination) || this.copyTo(destination, overwrite, bufferSize).let { this.delete() }
} catch (exception: IOException) {
	false
}

/**
 * Resolves a named file according to the context and selected external storage location.
 */
fun Context.namedFile(filename: String, directory: String? = null, storageIndex: Int? = null): File? =
	externalStorageAppDirectory(directory, storageIndex)?.let { it to filename }?.run { File(first, second) }

/**
 * Practically the same as [FileOutputStream] constructor, but this version is more Kotlin friendly.
 */
fun File.outputStream(append: Boolean = false) = FileOutputStream(this, append)

/**
 * Returns the photo for the entity/transaction with the entity's uuid.
 * It uses [Environment.DIRECTORY_PICTURES] for storing the file.
 */
fun UUID.photoFile(context: Context) = context.entityFile(Environment.DIRECTORY_PICTURES, this, "jpg")

/**
 * Returns the product photo for this barcode.
 * It uses [DIRECTORY_PRODUCTS] for storing the file.
 */
fun String.productPhotoFile(context: Context, storageIndex: Int? = null) = context.namedFile("barcode-$this.jpg", DIRECTORY_PRODUCTS, storageIndex)

/**
 * Compares this file with the [other] file if they are having exactly the same content.
 */
fun File.sameAs(other: File, bufferSize: Int = DEFAULT_BUFFER_SIZE) =
	inputStream().buffered(bufferSize).use { stream ->
		other.inputStream().buffered(bufferSize).use { otherStream -> stream.sameAs(otherStream) }
	}

/**
 * Performs an operation with a newly created temporary file. The temp file is deleted after the operation is finished.
 */
inline fun <T> Context.withTempFile(body: (File) -> T) =
	createTempFile().let { tempFile -> try {body(tempFile)} finally {tempFile.delete()} }

/**
 * Returns the product photo for the entity with the entity's uuid.
 * It uses [DIRECTORY_PRODUCTS] for storing the file.
 */
fun UUID.productPhotoFile(context: Context, storageIndex: Int? = null) = context.entityFile(DIRECTORY_PRODUCTS, this, "jpg", storageIndex)

private fun copyRecursively(
	source: File,
	destination: File,
	overwrite: Boolean,
	deleteAfterCopy: Boolean,
	progressUpdater: (description: String?, progress: Long, total: Long) -> Unit,
	progressInBytes: Boolean,
	onError: (File, IOException) -> OnErrorAction
): Boolean {
	// A null description with total 1 signals that the total is still being estimated.
	progressUpdater(null, 0, 1)
	val items = source.listFilesRecursively()
	val directories = ArrayList<File>()

	// Inform about estimated size
	val estimatedSize = if (progressInBytes) items.asSequence().filter(File::isFile).sumOf { it.length() } else items.size.toLong()
	progressUpdater(null, 0, estimatedSize)

	// Copy all the files
	var progress = 0L
	// Items come in pre-order (each directory before its contents), so a file's destination
	// directory is normally handled before the file itself. Each item's path relative to source is
	// re-rooted under destination.
	items.forEach { file ->
		source.absolutePath
			.takeIf { file.absolutePath.startsWith(it) }
			?.let { file.absolutePath.substring(source.absolutePath.length) }
			?.let { File(destination, it) }
			?.let { destFile ->
				var result = -1L
				if (file.isDirectory) {
					var ok: Boolean
					try {
						progressUpdater(destFile.name, progress, estimatedSize)
						// An existing destination directory is reused even when overwrite is
						// false.
						ok = if (destFile.exists() || destFile.mkdirs()) {
							if (deleteAfterCopy) directories.add(file)
							true
						} else {
							// Directory could not be created, the handler decides whether to go on
							onError(
								destFile,
								NoSuchFileException(destFile, null, "The directory could not be created.")
							) != OnErrorAction.TERMINATE
						}
					} catch (exception: NoSuchFileException) {
						// With the default handler, the onError call above rethrows; that
						// exception lands here, and the handler is asked again, this time deciding
						// whether to continue.
						FirebaseCrashlytics.getInstance().recordException(exception)
						ok = onError(
							destFile,
							NoSuchFileException(destFile, null, "The directory could not be created.")
						) != OnErrorAction.TERMINATE
					}
					// Matches the estimate: a directory counts as one item in item mode and adds
					// zero in byte mode.
					if (ok) result = if (progressInBytes) 0L else 1L

				} else if (file.isFile) {
					try {
						result = copyRecursivelyFile(file, destFile, progress, estimatedSize, overwrite, deleteAfterCopy, progressUpdater, progressInBytes, onError)
					} catch (exception: IOException) {
						FirebaseCrashlytics.getInstance().recordException(exception)
						// Any answer other than TERMINATE skips this file and adds nothing to
						// progress.
						if (onError(file, exception) != OnErrorAction.TERMINATE) result = 0
					}
				} else {
					result = 0L
				}
				// A negative result means the handler chose TERMINATE; the walk stops and returns
				// false, and items already copied stay in place.
				if (result < 0) {
					return false
				} else {
					progress += result
				}
			}
	}

	// Delete the items again if moving is enabled.
	if (deleteAfterCopy) {
		// Reversed so deeper directories are handled before their parents; only directories that
		// failed to delete are kept.
		directories.asReversed().mapNotNull {
			try {
				if (!it.deleteRecursively()) it else null
			} catch (exception: FileSystemException) {
				FirebaseCrashlytics.getInstance().recordException(exception)
				it
			}
		}.map {
			onError(it, FileSystemException(it, null, "The directory could not be deleted!"))
		}.run {
			// Any directory that could not be deleted makes the move report false, whatever the
			// handler answered.
			if (isNotEmpty()) return false
		}
	}
	return true
}

/**
 * Compares two input streams.
 *
 * @param other The stream which is going to be compared.
 * @param bufferSize The input buffer size to read from streams.
 */
fun InputStream.sameAs(other: InputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Boolean {
	val buffer1 = ByteArray(bufferSize)
	val buffer2 = ByteArray(bufferSize)
	var read1 = read(buffer1)
	var read2 = other.read(buffer2)
	var same = true

	// Streams are compared one read at a time, so the two reads must return the same count and
	// bytes. The loop ends when both are exhausted or on the first difference.
	while ((read1 >= 0 || read2 >= 0) && same) {
		same = if (read1 == read2) {
			(0 until read1).map { buffer1[it] == buffer2[it] }.takeIf(List<Boolean>::isNotEmpty)?.reduce { bi1, bi2 -> bi1 && bi2 } ?: false
		} else {
			false
		}
		if (same) {
			read1 = read(buffer1)
			read2 = other.read(buffer2)
		} else {
			read1 = -1
		}
	}
	return same
}

/**
 * Authority of the file provider sharing the pictures to take with the camera app.
 */
fun Context.getPicturesTakeAuthority() = "${packageName}.pictures"
