package com.fenletix.android.ui.concerns

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.FabContainer
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.support.SharedData
import com.fenletix.android.support.property
import com.fenletix.android.ui.R
import com.fenletix.android.ui.model.FabItemActionMapping

/**
 * The [FabPresenterConcern] controls the floating action buttons of an [androidx.activity.ComponentActivity]
 * implementing [FabContainer].
 *
 * The [FloatingActionButton] items are placed in the [FabContainer.fabContainer] (or in its child with the
 * [R.id.fab_background] id) and their roles are defined by the view tags:
 *  - `"main"` / `"open/close"` - the main buttons; only an `"open/close"` one opens/closes the sub-actions
 *  - `"[variance]"` - sub-actions shown for the main button whose resource entry name is the variance name. Main
 *  buttons whose IDs are in [removedVariances] are hidden.
 *  - [null] - sub-actions shown for every variance
 *
 * A button can be disabled by setting its [R.id.enabled] tag to `false`.
 *
 * @property activity the [androidx.activity.ComponentActivity]
 * @property interaction the [com.fenletix.android.interaction.Interaction] instance
 */
class FabPresenterConcern(
	private val context: Context,
	private val mainHandler: Handler,
	private val activity: ComponentActivity,
	private val interaction: Interaction,
	fragment: Fragment
) : FragmentLifecycleAwareConcern, View.OnClickListener {

	/* The view holding the FABs, darkened while the sub-actions are open */
	private var backgroundView: ViewGroup? = null
	/* If the FABs are created (and the animations loaded) */
	private var isCreated: Boolean = false
	/** If the overlay is currently shown */
	private var isFabOpen: Boolean = false
	/** Is FAB area enabled (some actions might not need FABs) */
	var isEnabled: Boolean by fragment.property(false)
	/* Animation hiding the sub-action FABs */
	private var fabButtonClose: Animation? by fragment.property()
	/* Animation showing the sub-action FABs */
	private var fabButtonOpen: Animation? by fragment.property()
	/* Fade-in text labels for variance FABs */
	private var fabTextOpen: Animation? by fragment.property()
	/* Fade-out text labels for variance FABs */
	private var fabTextClose: Animation? by fragment.property()
	/* Rotate the main FAB to the right */
	private var fabCW: Animation? by fragment.property()
	/* Rotate the main FAB to the left */
	private var fabCCW: Animation? by fragment.property()
	/* Inflates the FAB layout into the FAB container */
	private var creator: ((LayoutInflater, ViewGroup) -> Unit)? by fragment.property()

	private var items: List<FabItemActionMapping> by fragment.property(arrayListOf())
	/**
	 * To check for scroll down on the scroll views with FABs, so that we can disable the FABs on scroll
	 */
	var scrollViewGetter: (() -> ScrollView?)? by fragment.property()

	/* A set of the FABs on the screen that are the main ones (`"main"` or `"open/close"` tags) */
	private val mainButton = SparseArray<FloatingActionButton>()
	/* If the non-main buttons of each tag (variance) do exist */
	private val hasAdditionalButtons = mutableMapOf<String, Boolean>()
	/* The ID of the currently selected variance main button */
	private var selectedVariance: Int = R.id.none
	/* The resource entry name of the currently selected variance main button */
	private var varianceName: String = "none"
	/* IDs of the main buttons to be hidden */
	val removedVariances = mutableSetOf<Int>()

	private val onScrollListener = ViewTreeObserver.OnScrollChangedListener {
		scrollViewGetter?.invoke()?.let { show(isScrollViewAllowing(it)) }
	}

	/**
	 * Cached in SharedData under the given tag, and whatever is stored there is cast to Animation.
	 * Portrait and landscape variants use separate tags, so one orientation never reuses the
	 * other's cached animation.
	 */
	fun getAnimation(@AnimRes animationRes: Int, tag: String): Animation = (SharedData.data.getOrPut(tag) {
		AnimationUtils.loadAnimation(context, animationRes)
	} as Animation)

	override fun onClick(v: View?) {
		v ?: return

		// Every enabled FAB click flips the sub-actions before the action bound to the clicked
		// view's ID is called.
		toggle(!isFabOpen)
		items.firstOrNull { v.id == 0 }
		Action.call(v.id, interaction)
	}

	override fun onResume(lifecycleOwner: LifecycleOwner) {

		// Hides the area before the container is rebuilt, but only after a first creation, so the
		// shared flag is not reset on the very first resume.
		if (isCreated && isFabShown) {
			show(false)
		}

		(activity as? FabContainer)?.fabContainer?.let { viewGroup ->
			viewGroup.removeAllViews()
			creator?.invoke(activity.layoutInflater, viewGroup)

			val background: ViewGroup = viewGroup.findViewById(R.id.fab_background) ?: viewGroup
			backgroundView = background
			background.children
				.filterIsInstance<FloatingActionButton>()
				.filter { it.getTag(R.id.enabled) != false }
				.filter { it.tag !in MAIN_BUTTON_TAGS }
				.groupBy { it.tag as? String ?: "" }
				.mapValues { it.value.isNotEmpty() }
				.forEach { hasAdditionalButtons[it.key] = it.value }

			val hasMultipleVariances = background.children
				.filterIsInstance<FloatingActionButton>()
				.filter { it.getTag(R.id.enabled) != false }
				.filter { it.tag in MAIN_BUTTON_TAGS }
				.count() > 1

			background.children
				.filterIsInstance<FloatingActionButton>()
				.filter { it.getTag(R.id.enabled) != false }
				.forEach { fab ->
					fab.setOnClickListener(this)
					if (fab.tag in MAIN_BUTTON_TAGS) {
						if (fab.id in removedVariances) fab.visibility = View.GONE
						else {
							mainButton.put(fab.id, fab)
							// The variance name is only tracked when more than one enabled main
							// button exists. With a single main button, varianceName stays "none",
							// so toggling needs sub-actions tagged "none". If several are visible,
							// the last one in child order wins.
							if (fab.visibility == View.VISIBLE) {
								if (hasMultipleVariances) varianceName = context.resources.getResourceEntryName(fab.id)
								selectedVariance = fab.id
							}
						}
					}
				}
			// Falls back to the first enabled FAB as the main button. Unless its tag is
			// "open/close", toggle() will never expand anything.
			if (mainButton.size() == 0) {
				background.children
					.filterIsInstance<FloatingActionButton>()
					.filter { it.getTag(R.id.enabled) != false }
					.firstOrNull()
					?.also { mainButton.put(it.id, it) }
			}
		}
		isCreated = true

		// Any orientation other than landscape, including undefined, uses the portrait animations.
		val isPortrait = activity.resources?.configuration?.orientation != Configuration.ORIENTATION_LANDSCAPE

		if (fabButtonOpen == null) {
			fabButtonOpen =
				if (isPortrait) getAnimation(R.anim.fab_open, "fab_anim_button_open_port")
				else getAnimation(R.anim.fab_open_land, "fab_anim_button_open_land")
		}

		if (fabButtonClose == null) {
			fabButtonClose =
				if (isPortrait) getAnimation(R.anim.fab_close, "fab_anim_button_close_port")
				else getAnimation(R.anim.fab_close_land, "fab_anim_button_close_land")
		}

		if (fabTextOpen == null) {
			fabTextOpen =
				if (isPortrait) getAnimation(R.anim.fab_text_open, "fab_anim_text_open_port")
				else getAnimation(R.anim.fab_text_open_land, "fab_anim_text_open_land")
		}

		if (fabTextClose == null) {
			fabTextClose =
				if (isPortrait) getAnimation(R.anim.fab_text_close, "fab_anim_text_close_port")
				else getAnimation(R.anim.fab_close_land, "fab_anim_text_close_land")
		}

		if (fabCW == null) fabCW = getAnimation(R.anim.fab_rotate_cw, "fab_anim_cw")
		if (fabCCW == null) fabCCW = getAnimation(R.anim.fab_rotate_ccw, "fab_anim_ccw")

		// With a scroll view, visibility waits until it has been laid out and depends on the
		// scroll position. The return skips show(isEnabled).
		scrollViewGetter?.invoke()?.also {
			waitUntilInflatedAndShow(it)
			return
		}

		show(isEnabled)
	}

	override fun onDestroyView(fragment: Fragment) {
		// Removal only takes effect if the getter returns the same view it returned in
		// onViewCreated.
		scrollViewGetter?.invoke()?.viewTreeObserver?.removeOnScrollChangedListener(onScrollListener)
	}

	override fun onPause(lifecycleOwner: LifecycleOwner) {
		if (isEnabled) show(false)
	}

	/**
	 * Registers the scroll listener on the [ScrollView] provided by [scrollViewGetter]
	 */
	override fun onViewCreated(fragment: Fragment) {
		scrollViewGetter?.invoke()?.viewTreeObserver?.addOnScrollChangedListener(onScrollListener)
	}

	/**
	 * Sets the visibility of the [FloatingActionButton] area of the [activity] if it is a [FabContainer]. Showing
	 * is only possible when [isEnabled].
	 *
	 * @param visible `true` to make the area near the bottom right corner with [FloatingActionButton]s visible,
	 * `false` otherwise
	 *
	 * @see FabContainer.fabContainer
	 */
	fun show(visible: Boolean) {
		// Hiding is always allowed, but showing requires isEnabled.
		if (isEnabled || !visible) {
			if (isFabShown != visible) {
				// Sub-actions are collapsed whenever the shown state changes.
				toggle(false)
				isFabShown = visible
			}

			(activity as? FabContainer)?.fabContainer?.visibility = if (!isFabShown) View.GONE else View.VISIBLE
		}
	}

	/**
	 * Toggle the additional [FloatingActionButton]s of the selected variance on and off
	 */
	private fun toggle(toggled: Boolean) {
		if (isFabOpen == toggled) return

		if (hasAdditionalButtons[varianceName] != true) return

		val variance = selectedVariance
		val main = mainButton[variance]
		// Only an "open/close" main button expands sub-actions; a "main" one never does.
		if (main?.tag != "open/close") return

		backgroundView?.children
			?.filter { it is FloatingActionButton || it is TextView }
			?.filter { it.tag == varianceName || it.tag == null }
			?.let { if (it.count() == 0) null else it }
			?.also { subItems ->
				isFabOpen = toggled

				@ColorRes
				val backgroundColor = if (toggled) R.color.fabBackgroundColor else 0

				backgroundView?.setBackgroundResource(backgroundColor)
				val expand = if (toggled) fabCW else fabCCW
				val childAnimationIn = if (toggled) fabButtonOpen else fabButtonClose
				val textAnimationIn = if (toggled) fabTextOpen else fabTextClose

				mainButton[selectedVariance]?.startAnimation(expand)

				subItems.forEach { view ->
					if (view is FloatingActionButton && view.getTag(R.id.enabled) != false) {
						view.startAnimation(childAnimationIn)
					} else if (view is TextView && view.getTag(R.id.enabled) != false) {
						view.startAnimation(textAnimationIn)
					}
				}
			}
	}

	override fun onCreate(lifecycleOwner: LifecycleOwner) {
	}

	override fun onDestroy(lifecycleOwner: LifecycleOwner) {
	}

	override fun onStart(lifecycleOwner: LifecycleOwner) {
	}

	override fun onStop(lifecycleOwner: LifecycleOwner) {
	}


	private fun waitUntilInflatedAndShow(scrollView: ScrollView) {
		// Polls every 100 ms for as long as the height stays 0.
		if (scrollView.height == 0) {
			val runnable = Runnable { waitUntilInflatedAndShow(scrollView) }
			mainHandler.postDelayed(runnable, 100)
		} else show(scrollView.isEnabled && isScrollViewAllowing(scrollView))
	}

	companion object {
		/* If the additional-FABs + main-FAB area is visible */
		private var isFabShown: Boolean = false

		/* Tags for the main FAB in different variances */
		private val MAIN_BUTTON_TAGS = arrayOf("main", "open/close")
		/**
		 * Check if the [scrollView] is allowing to show [FloatingActionButton] or not based on its state.
		 * It is not allowing when its content is taller than the view and it is scrolled near the bottom.
		 *
		 * @param scrollView the [ScrollView] to show the [FloatingActionButton] on or not
		 * @return true if the [scrollView] is permitting displaying of the [FloatingActionButton], false otherwise
		 */
		@JvmStatic
		fun isScrollViewAllowing(scrollView: ScrollView): Boolean {
			// True when the child plus padding plus 100 px exceeds the view height. For example,
			// height 800 with child 750 gives 800 < 850, so the bottom check applies. A child of
			// 700 gives 800 < 800, which is false, so showing is allowed.
			val isContentTaller = scrollView.getChildAt(0)
				?.let { scrollView.height < it.height + scrollView.paddingTop + scrollView.paddingBottom + 100 }

			if (isContentTaller == true) {
				// Hides the FABs when the last child's bottom is within 100 px of the visible
				// bottom. For example, bottom 2000, height 800 and scrollY 1150 give 2000 - 1950 =
				// 50, which is ≤ 100, so the result is false.
				if (scrollView.getChildAt(scrollView.childCount - 1).bottom
					- (scrollView.height + scrollView.scrollY) <= 100
				) return false
			}

			return true
		}
	}
}
