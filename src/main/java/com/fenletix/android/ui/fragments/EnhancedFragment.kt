/*
 * Provides a base Fragment that builds its view from a ViewBinding factory passed to the
 * constructor. Each lifecycle callback is bracketed by crashlyticsLifecycle labels, tagged In for
 * attach, create, start and resume and Out for pause, stop, destroy and detach. On resume it
 * copies the title and subtitle into the AppCompat action bar and applies the current edit mode
 * again. Setting isInEditMode runs changeMode, which swaps the view background, notifies every
 * registered EditModeConcern and refreshes the options menu. Subclasses must assign interaction
 * and snackBarConcern before the first pause, because onPause reads both.
 */
package com.fenletix.android.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.concerns.EditModeConcern
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.interaction.SnackBarConcern
import com.fenletix.android.support.CrashlyticsLifecycleDirection
import com.fenletix.android.support.crashlyticsLifecycle
import com.fenletix.android.support.property
import com.fenletix.android.ui.R
import com.fenletix.android.ui.concerns.WorkerProgressConcern

/**
 * fragmentTitleId feeds the default title, and bindingGetter turns an inflater into the binding
 * whose root becomes the fragment view.
 */
abstract class EnhancedFragment<B : ViewBinding>(
	@StringRes val fragmentTitleId: Int,
	private val bindingGetter: (LayoutInflater) -> B
) : Fragment() {

	/**
	 * Assigned in onCreateView and set back to null in onDestroy, so it is null before the view
	 * exists and after destruction.
	 */
	var binding: B? = null

	/**
	 * Must be assigned before the first onPause, which calls hideProgressBar; otherwise an
	 * UninitializedPropertyAccessException is thrown.
	 */
	lateinit var interaction: Interaction

	lateinit var applicationContext: Context
		protected set

	lateinit var snackBarConcern: SnackBarConcern
		protected set

	protected lateinit var workerProgressConcern: WorkerProgressConcern

	/**
	 * The default lambda resolves fragmentTitleId through context, which gives null while the
	 * fragment is not attached.
	 */
	var fragmentTitle: String? by property<String?>(null, default = { context?.getString(fragmentTitleId) })

	var fragmentSubtitle: String? by property<String?>(null)

	//<editor-fold desc="Lifecycle">
	override fun onAttach(context: Context) {
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "attaching")
		super.onAttach(context)
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "attached")
	}

	final override fun onCreate(savedInstanceState: Bundle?) {
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "creating")
		super.onCreate(savedInstanceState)
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "created")
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "view_creating")
		// Passes the fragment's own layoutInflater rather than the inflater parameter.
		binding = bindingGetter(layoutInflater)
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "view_created")
		return binding?.root
	}

	final override fun onDestroy() {
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "destroying")
		binding = null
		super.onDestroy()
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "destroyed")
	}

	final override fun onDestroyView() {
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "view_destroying")
		super.onDestroyView()
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "view_destroyed")
	}

	final override fun onDetach() {
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "detaching")
		super.onDetach()
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "detached")
	}

	final override fun onPause() {
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "pausing")
		super.onPause()
		// Throws if snackBarConcern was never assigned; otherwise it dismisses any snackbar and
		// clears the reference, so the next resume starts without one.
		snackBarConcern.snackbar?.dismiss()
		snackBarConcern.snackbar?.dismiss()
		snackBarConcern.snackbar = null
		interaction.hideProgressBar()
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "paused")
	}

	final override fun onResume() {
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "resuming")
		super.onResume()
		// The title and subtitle reach the action bar only if the host is an AppCompatActivity
		// with a support action bar; in every other case nothing is set.
		val activity: Activity? = activity
		if (activity is AppCompatActivity) {
			activity.supportActionBar?.let { supportActionBar ->
				supportActionBar.title = fragmentTitle
				supportActionBar.subtitle = fragmentSubtitle
			}
		}
		// Applies the stored mode again on every resume: with isInEditMode true, the border is
		// drawn again, the concerns run and the menu is refreshed.
		changeMode(isInEditMode)
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "resumed")
	}

	/**
	 * If there is no view, view?. skips the background change, but the concerns are still
	 * notified; activity?. skips the menu refresh when the fragment is detached.
	 */
	fun changeMode(isEditMode: Boolean) {
		if (isEditMode)
			view?.setBackgroundResource(R.drawable.border_background)
		else
			view?.background = null
		editModeConcerns.forEach { it.onSetEditMode() }
		activity?.invalidateOptionsMenu()
	}


	final override fun onSaveInstanceState(outState: Bundle) {
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "state_saving")
		super.onSaveInstanceState(outState)
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "state_saved")
	}

	final override fun onStart() {
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "starting")
		super.onStart()
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "started")
	}

	final override fun onStop() {
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "stopping")
		super.onStop()
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "stopped")
	}

	final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "view_created_start")
		super.onViewCreated(view, savedInstanceState)
		crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "view_created_finished")
	}

	//</editor-fold>

	//<editor-fold desc="Concerns">
	protected lateinit var concernRegistry: ConcernRegistry.Fragment

	/**
	 * Filled by subclasses; changeMode calls onSetEditMode on each entry in list order.
	 */
	protected val editModeConcerns by property<MutableList<EditModeConcern>>(mutableListOf())

	/**
	 * Starts false; the onSet hook passed to property calls changeMode with the new value.
	 */
	var isInEditMode: Boolean by property(false, onSet = { _, isEditMode -> changeMode(isEditMode) })

	//</editor-fold>
}
