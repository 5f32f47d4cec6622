/*
 * Provides a base DialogFragment that brackets its lifecycle callbacks with paired
 * crashlyticsLifecycle calls, all tagged "Dialog" with a null direction. Each callback sends a
 * label ending in "-ing" before the framework call and one ending in "-ed" after it. Most
 * callbacks are final, so subclasses can only hook onAttach and onCreateDialog. No content view is
 * returned, so what is shown comes from the Dialog built in onCreateDialog. The concernRegistry
 * field is lateinit, so reading it before a subclass assigns it throws.
 */
package com.fenletix.android.ui.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.support.crashlyticsLifecycle

/**
 * Abstract, so it is only ever used through a subclass.
 */
abstract class EnhancedDialogFragment : DialogFragment() {

	//<editor-fold desc="Lifecycle">

	override fun onAttach(context: Context) {
		// The attaching label is sent before super.onAttach and the attached label after it, so
		// the pair surrounds the framework work.
		crashlyticsLifecycle("Dialog", null, this, "attaching")
		super.onAttach(context)
		crashlyticsLifecycle("Dialog", null, this, "attached")
	}

	final override fun onCreate(savedInstanceState: Bundle?) {
		crashlyticsLifecycle("Dialog", null, this, "creating")
		super.onCreate(savedInstanceState)
		crashlyticsLifecycle("Dialog", null, this, "created")
	}

	/**
	 * Open for subclasses, which can build a custom Dialog and call this version to keep both
	 * labels.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		crashlyticsLifecycle("Dialog", null, this, "dialog_creating")
		val dialog = super.onCreateDialog(savedInstanceState)
		crashlyticsLifecycle("Dialog", null, this, "dialog_created")
		return dialog
	}

	/**
	 * Super is not called and null is returned, so the fragment has no content view of its own;
	 * the two labels are sent back to back with no work between them.
	 */
	final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		crashlyticsLifecycle("Dialog", null, this, "view_creating")
		crashlyticsLifecycle("Dialog", null, this, "view_created")
		return null
	}

	final override fun onDestroy() {
		crashlyticsLifecycle("Dialog", null, this, "destroying")
		super.onDestroy()
		crashlyticsLifecycle("Dialog", null, this, "destroyed")
	}

	final override fun onDestroyView() {
		crashlyticsLifecycle("Dialog", null, this, "view_destroying")
		super.onDestroyView()
		crashlyticsLifecycle("Dialog", null, this, "view_destroyed")
	}

	final override fun onDetach() {
		crashlyticsLifecycle("Dialog", null, this, "detaching")
		super.onDetach()
		crashlyticsLifecycle("Dialog", null, this, "detached")
	}

	final override fun onPause() {
		crashlyticsLifecycle("Dialog", null, this, "pausing")
		super.onPause()
		crashlyticsLifecycle("Dialog", null, this, "paused")
	}

	final override fun onResume() {
		crashlyticsLifecycle("Dialog", null, this, "resuming")
		super.onResume()
		crashlyticsLifecycle("Dialog", null, this, "resumed")
	}

	final override fun onSaveInstanceState(outState: Bundle) {
		crashlyticsLifecycle("Dialog", null, this, "state_saving")
		super.onSaveInstanceState(outState)
		crashlyticsLifecycle("Dialog", null, this, "state_saved")
	}

	final override fun onStart() {
		crashlyticsLifecycle("Dialog", null, this, "starting")
		super.onStart()
		crashlyticsLifecycle("Dialog", null, this, "started")
	}

	final override fun onStop() {
		crashlyticsLifecycle("Dialog", null, this, "stopping")
		super.onStop()
		crashlyticsLifecycle("Dialog", null, this, "stopped")
	}

	/**
	 * Only the two labels are sent here; super.onViewCreated is not invoked.
	 */
	final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		crashlyticsLifecycle("Dialog", null, this, "view_created_start")
		crashlyticsLifecycle("Dialog", null, this, "view_created_finished")
	}

	//</editor-fold>

	//<editor-fold desc="Concerns">
	protected lateinit var concernRegistry: ConcernRegistry.Fragment

	//</editor-fold>
}
