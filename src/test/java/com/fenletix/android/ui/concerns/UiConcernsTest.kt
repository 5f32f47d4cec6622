/*
 * Tests the photo, worker-progress and floating-button concerns inside a Robolectric
 * FragmentActivity. Each test builds a concern and attaches it to a bare Fragment before that
 * fragment is added. It then drives the activity lifecycle or feeds fake activity results. Private
 * launchers, fields and LiveData are reached by reflection. Picked images get their date columns
 * from a local ContentProvider and their bytes from streams registered on the shadow content
 * resolver.
 */
package com.fenletix.android.ui.concerns

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.fenletix.android.interaction.FabContainer
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.interaction.SnackBarConcern
import com.fenletix.android.support.ParameterViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class UiConcernsTest {

    class FabActivity : FragmentActivity(), FabContainer {
        /**
         * lazy creates the container on first access, once the activity instance exists to serve
         * as its context.
         */
        override val fabContainer: ViewGroup by lazy { FrameLayout(this) }
    }

    /** A picked image that has no taken date but a modified date, in seconds. */
    class PickedImages : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns the same single row, whatever the uri or projection: a null
         * DATE_TAKEN and a DATE_MODIFIED of 1_700_000_000.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED)).apply { addRow(arrayOf(null, 1_700_000_000L)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /**
     * setup carries the activity through create, start and resume, so the tests can pause and
     * resume it further.
     */
    private val controller = Robolectric.buildActivity(FabActivity::class.java).setup()
    private val activity = controller.get()
    private val fragment = Fragment()

    /**
     * commitNow adds the fragment synchronously, so it is attached before the next statement runs.
     */
    private fun addFragment() = activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()

    /**
     * Reads a private field of the concern by its name. The cast is unchecked, so T must match the
     * launcher's real input type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> PhotoPresenterConcern.launcher(name: String) =
        PhotoPresenterConcern::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as ActivityResultLauncher<T>

    /**
     * onAttach comes before the fragment is added, which is the order every test here uses.
     */
    private fun photoConcern() = PhotoPresenterConcern(activity, activity, SnackBarConcern(activity, activity), fragment).also {
        it.onAttach(fragment)
        addFragment()
    }

    private fun pick(concern: PhotoPresenterConcern, content: InputStream): AlertDialog {
        // Registers the provider under the authority "picked.test". Queries on the uri below reach
        // it for the dates, while the image bytes come from the stream registered on the shadow
        // resolver.
        Robolectric.setupContentProvider(PickedImages::class.java, "picked.test")
        val uri = Uri.parse("content://picked.test/image/1")
        shadowOf(activity.contentResolver).registerInputStream(uri, content)
        // Launching records a started activity for result. The next line answers that intent with
        // RESULT_OK and the picked uri.
        concern.launcher<Array<String>>("pickPicture").launch(arrayOf("image/*"))
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The pick ends in a dialog, and each test presses one of its buttons.
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    @Test
    fun handsOnThePhotoTakenWithTheCamera() {
        val concern = photoConcern()
        val photo = File.createTempFile("app-photo", ".jpg")
        var delivered: File? = null
        concern.onSetFile = { delivered = it }
        // Sets the concern's private target file by reflection, so the camera result has a file to
        // hand on.
        PhotoPresenterConcern::class.java.getDeclaredField("takenPhotoFile").apply { isAccessible = true }.set(concern, photo)

        concern.launcher<Uri>("takePicture").launch(Uri.fromFile(photo))
        // The camera result carries RESULT_OK and no data intent, so the file can only come from
        // takenPhotoFile.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)

        assertEquals(photo, delivered)
    }

    @Test
    fun readsAModifiedDateInSeconds() {
        val concern = photoConcern()
        var date: Date? = null
        concern.onMetadata = { _, it -> date = it }

        pick(concern, ByteArrayInputStream(byteArrayOf(1))).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work posted after the click before date is read.
        shadowOf(Looper.getMainLooper()).idle()

        // 1_700_000_000 seconds times 1000 gives the 1_700_000_000_000 ms passed to Date, so the
        // modified date must be scaled from seconds.
        assertEquals(Date(1_700_000_000_000L), date)
    }

    @Test
    fun showsAnErrorWhenThePickedPhotoCannotBeCopied() {
        val concern = photoConcern()
        var delivered = false
        concern.onSetFile = { delivered = true }

        // Every read throws, so copying the picked image fails after the negative button is
        // pressed.
        pick(concern, object : InputStream() {
            override fun read(): Int = throw IOException("unreadable")
        }).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(delivered)
        // The failure is expected to show the UI module's error_unexpected text as a toast.
        assertEquals(activity.getString(com.fenletix.android.ui.R.string.error_unexpected), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun observesTheWorkersOnlyWhileResumed() {
        val concern = WorkerProgressConcern(activity, activity, Interaction(activity, activity, activity.supportFragmentManager))
        concern.onAttach(fragment)
        addFragment()
        // Pause, resume and pause again ends in the paused state, so no observer should be left on
        // the work info.
        controller.pause().resume().pause()

        // getWorkInfoItems is called by reflection to get the LiveData whose observers are
        // checked.
        val workInfoItems = WorkerProgressConcern::class.java.getDeclaredMethod("getWorkInfoItems").apply { isAccessible = true }.invoke(concern) as LiveData<*>
        assertFalse(workInfoItems.hasObservers())
    }

    @Test
    fun opensTheSubActionsOfASingleOpenCloseButton() {
        val concern = FabPresenterConcern(activity, Handler(Looper.getMainLooper()), activity,
            Interaction(activity, activity, activity.supportFragmentManager), fragment)
        concern.onAttach(fragment)
        addFragment()
        // FloatingActionButton requires a MaterialComponents theme, so the buttons are built with
        // a themed wrapper context.
        val themed = ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light)
        // The tags mark this button as the open/close button and the other as a plain sub action.
        val main = FloatingActionButton(themed).apply { id = android.R.id.button1; tag = "open/close" }
        val sub = FloatingActionButton(themed).apply { id = android.R.id.button2; tag = "none" }
        // The concern takes its button creator from the fragment's ParameterViewModel under the
        // class-name key. The lambda adds both buttons to the group it receives.
        ViewModelProvider(fragment)[ParameterViewModel::class.java].parameters["${FabPresenterConcern::class}.creator"] =
            { _: LayoutInflater, group: ViewGroup -> group.addView(main); group.addView(sub) }
        // The creator is stored before this pause and resume cycle, so the resume after it sees
        // the creator.
        controller.pause().resume()

        main.performClick()

        // A non-null animation on the sub button shows that the click started animating it.
        assertNotNull(sub.animation)
    }
}
