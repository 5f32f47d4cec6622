/*
 * Lets the user get a photo either from the camera or as a picked document and reports the result
 * to the host through four assignable callbacks. onCreate registers three activity-result
 * launchers on the fragment, and onDestroy unregisters them, so the launchers exist only between
 * those two calls. A granted camera permission creates a cache file, the camera writes into it,
 * and that file goes to onSetFile. A picked document is first queried for title, date and
 * location. If it has a date or location, the user is asked whether to use them, and then the
 * document is copied into a cache file. Every failure is recorded to Crashlytics and shows a
 * snackbar whose action calls onDiscard.
 */
package com.fenletix.android.ui.concerns

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.fs.appCacheDir
import com.fenletix.android.fs.getPicturesTakeAuthority
import com.fenletix.android.interaction.SnackBarConcern
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.support.hasCamera
import com.fenletix.android.ui.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

/**
 * The activity is used only as the dialog parent, the fragment only to register launchers, and the
 * context for permissions, cache files and the content resolver.
 */
class PhotoPresenterConcern(
        private val context: Context,
        private val activity: Activity,
        private val snackBarConcern: SnackBarConcern,
        private val fragment: Fragment) : FragmentLifecycleAwareConcern {

    companion object {
        private val LOG_TAG = PhotoPresenterConcern::class.simpleName

        /** First non-null result of [f] over the given columns which exist and are not null. */
        private fun Cursor.get(vararg columns: String, f: (Cursor, Int) -> Any?) =
                columns.asSequence().map { getColumnIndex(it) }.filter { it >= 0 && getType(it) != Cursor.FIELD_TYPE_NULL }.mapNotNull { f(this, it) }.firstOrNull()
    }

    /**
     * These default to no-ops, so results are dropped silently until the host assigns them.
     */
    var onTitle: (String) -> Unit = {}
    var onMetadata: (LatLng?, Date?) -> Unit = { _, _ -> }
    var onSetFile: (File?) -> Unit = {}
    var onDiscard: () -> Unit = {}

    /**
     * The launchers are null outside onCreate..onDestroy, and the ?.launch calls then do nothing.
     */
    private var requestCameraPermission: ActivityResultLauncher<String>? = null
    private var takePicture: ActivityResultLauncher<Uri>? = null
    private var pickPicture: ActivityResultLauncher<Array<String>>? = null
    /** The file the camera writes the photo into, handed on once the capture succeeds. */
    private var takenPhotoFile: File? = null

    override fun onCreate(owner: LifecycleOwner) {
        // A denied permission discards at once. A granted one leads to a camera capture into a
        // fresh cache file.
        requestCameraPermission = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                try {
                    // Before API 23 permissions are granted at install, so the check runs only
                    // from 23 on; if the permission is still not held, it is requested again.
                    if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestCameraPermission?.launch(Manifest.permission.CAMERA)
                    } else if (context.hasCamera()) {
                        // The file is kept in a field because the TakePicture result delivers only
                        // a success flag, not the file.
                        val photoFile = File.createTempFile("app-photo", ".jpg", context.appCacheDir()).also { takenPhotoFile = it }
                        // getUriForFile throws IllegalArgumentException when the file lies outside
                        // the provider's configured paths; the catch below handles that.
                        val photoUri = FileProvider.getUriForFile(context, context.getPicturesTakeAuthority(), photoFile)
                        takePicture?.launch(photoUri)
                    } else {
                        snackBarConcern.show(R.string.error_unexpected, R.string.discard) { onDiscard() }
                    }
                } catch (e: IllegalArgumentException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    snackBarConcern.show(R.string.error_unexpected, R.string.discard) { onDiscard() }
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    snackBarConcern.show(R.string.error_unexpected, R.string.discard) { onDiscard() }
                }
            } else {
                onDiscard()
            }
        }

        // On success the callback hands on the file stored at capture time. On failure or cancel
        // the user is not shown the temp file at all.
        takePicture = fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                try {
                    onSetFile(takenPhotoFile)
                } catch (e: OutOfMemoryError) {
                    snackBarConcern.show(R.string.error_unexpected, R.string.discard) { onDiscard() }
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                onDiscard()
            }
        }

        // OpenDocument yields a null URI when the user backs out, which is treated as a discard.
        pickPicture = fragment.registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) {
                try {
                    // The MediaStore constants and the literal names are both requested; get skips
                    // any column whose index is -1, so whichever exist are used.
                    @SuppressLint("Recycle")
                    val cursor = context.contentResolver.query(uri, arrayOf(
                            MediaStore.Images.Media.TITLE,
                            MediaStore.Images.Media.LATITUDE,
                            MediaStore.Images.Media.LONGITUDE,
                            MediaStore.Images.Media.DATE_TAKEN,
                            MediaStore.Images.Media.DATE_MODIFIED,
                            MediaStore.Images.Media.DATE_ADDED,
                            "title", "latitude", "longitude", "datetaken"), null, null, null)
                    // Only the first row is read. A null cursor or an empty result leaves this
                    // block without calling any callback.
                    if (cursor?.moveToFirst() == true) {
                        // Columns are tried in order: taken, modified, added, then "datetaken".
                        // Because get skips null results, a column holding 0 falls through to the
                        // next one. DATE_MODIFIED and DATE_ADDED are in seconds, so DATE_TAKEN=0
                        // with DATE_MODIFIED=5000 yields Date(5000000).
                        val dateTime = cursor.get(
                                MediaStore.Images.Media.DATE_TAKEN,
                                MediaStore.Images.Media.DATE_MODIFIED,
                                MediaStore.Images.Media.DATE_ADDED,
                                "datetaken") { c: Cursor, i: Int ->
                            if (c.isNull(i)) null else {
                                // Non-positive values count as absent, so the stored number is
                                // used only when it is greater than 0.
                                val time: Long? = c.getLong(i).takeIf { it > 0 }
                                // The unit is chosen by column name. For example,
                                // DATE_TAKEN=1500000000000 stays in milliseconds, while
                                // DATE_ADDED=1500000000 is multiplied by 1000.
                                val isSeconds = c.getColumnName(i) == MediaStore.Images.Media.DATE_MODIFIED || c.getColumnName(i) == MediaStore.Images.Media.DATE_ADDED
                                if (time != null) Date(if (isSeconds) time * 1000 else time) else null
                            }
                        } as Date?
                        val latitude = cursor.get(MediaStore.Images.Media.LATITUDE, "latitude") { c: Cursor, i: Int ->
                            if (c.isNull(i)) null else c.getDouble(i)
                        } as Double?
                        val longitude = cursor.get(MediaStore.Images.Media.LONGITUDE, "longitude") { c: Cursor, i: Int ->
                            if (c.isNull(i)) null else c.getDouble(i)
                        } as Double?
                        val latLng = if (latitude != null && longitude != null) LatLng(latitude, longitude) else null

                        // latLng exists only when both latitude and longitude were found, so a
                        // lone latitude counts as no location.
                        if (dateTime != null || latLng != null) {
                            // The buttons copy after the dialog, outside the catch below, so they
                            // report a failed copy themselves.
                            val copyPickedFile = {
                                try {
                                    preparePickedFile(uri)
                                } catch (e: IOException) {
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                    snackBarConcern.show(R.string.error_unexpected, R.string.discard) { onDiscard() }
                                }
                            }
                            // Yes reports the metadata and copies the document, No copies it
                            // without metadata, and the neutral button has no listener, so it only
                            // closes the dialog without copying or discarding.
                            AlertDialog.Builder(activity)
                                    .setTitle(R.string.photo_missing_metadata_title)
                                    .setMessage(context.getString(
                                            R.string.photo_missing_metadata_photo, context.getString(
                                            if (dateTime != null && latLng != null) R.string.photo_missing_metadata_photo_parts_both
                                            else if (dateTime != null) R.string.photo_missing_metadata_photo_parts_date_time
                                            else R.string.photo_missing_metadata_photo_parts_date_time)))
                                    .setPositiveButton(R.string.photo_missing_metadata_yes) { _, _ ->
                                        onMetadata(latLng?.let { LatLng(it.latitude, it.longitude) }, dateTime)
                                        // onMetadata runs before the copy, so the host receives
                                        // the metadata before onSetFile.
                                        copyPickedFile()
                                    }
                                    .setNegativeButton(R.string.photo_missing_metadata_no) { _, _ ->
                                        copyPickedFile()
                                    }
                                    .setNeutralButton(R.string.cancel, null)
                                    .show()
                        } else {
                            // With no metadata the copy happens at once, and an IOException from
                            // it reaches the outer catch. In both branches the title read next is
                            // delivered before any dialog button is pressed.
                            preparePickedFile(uri)
                        }
                        (cursor.get(MediaStore.Images.Media.TITLE, "title") { c: Cursor, i: Int -> if (c.isNull(i)) null else c.getString(i) } as String?)
                                ?.let { onTitle(it) }

                    }
                } catch (e: IllegalArgumentException) {
                    // The query, the cursor reads and the direct copy can throw here; each is
                    // recorded and the user is offered a discard.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    snackBarConcern.show(R.string.error_unexpected, R.string.discard) { onDiscard() }
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    snackBarConcern.show(R.string.error_unexpected, R.string.discard) { onDiscard() }
                }
            } else {
                onDiscard()
            }
        }
    }

    /**
     * The remaining lifecycle hooks need no work; only creation and destruction manage the
     * launchers.
     */
    override fun onStart(owner: LifecycleOwner) = Unit

    override fun onResume(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) = Unit

    override fun onStop(owner: LifecycleOwner) = Unit

    /**
     * Unregistering frees each launcher's registry slot, and nulling turns later launch calls into
     * no-ops.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        requestCameraPermission?.unregister()
        requestCameraPermission = null
        takePicture?.unregister()
        takePicture = null
        pickPicture?.unregister()
        pickPicture = null
    }

    override fun onViewCreated(fragment: Fragment) = Unit

    override fun onDestroyView(fragment: Fragment) = Unit

    /**
     * Each call creates a new cache file and streams the document into it. If openInputStream
     * returns null, the empty file is still passed on. An IOException from creating or copying
     * propagates to the caller.
     */
    fun preparePickedFile(uri: Uri) = File.createTempFile("app-photo", ".jpg", context.appCacheDir()).apply {
        context.contentResolver?.openInputStream(uri)?.use { input ->
            FileOutputStream(this).use { out ->
                input.copyTo(out)
            }
        }
    }.also { photoFile ->
        try {
            // The same OutOfMemoryError handling as for camera captures applies to the host's
            // handling of the copied file.
            onSetFile(photoFile)
        } catch (e: OutOfMemoryError) {
            snackBarConcern.show(R.string.error_unexpected, R.string.discard) { onDiscard() }
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
