/*
 * Shows the progress of unfinished work tagged ProgressWorker in the host's progress bar, and in
 * the action bar subtitle when that subtitle was blank. On resume it records the subtitle, replays
 * the last known state, then observes the tagged work until pause removes the observer. The last
 * state sits in the companion, so all instances in the process share it.
 */
package com.fenletix.android.ui.concerns

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkManager
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.support.property

class WorkerProgressConcern(
        private val context: Context,
        private val activity: ComponentActivity,
        private val interaction: Interaction) : FragmentLifecycleAwareConcern {

    private val actionBar by lazy { (activity as? AppCompatActivity)?.supportActionBar }
    private val workManager by lazy { WorkManager.getInstance(context) }
    private val workInfoItems by lazy { workManager.getWorkInfosByTagLiveData("ProgressWorker") }

    private var previousSubTitle: CharSequence? by activity.property()
    private var isSubTitleUsed: Boolean by activity.property(false)

    override fun onResume(owner: LifecycleOwner) {
        // A non-blank subtitle belongs to the screen and is never overwritten; progress text goes
        // only into an empty one.
        isSubTitleUsed = actionBar?.subtitle?.isNotBlank() == true
        previousSubTitle = actionBar?.subtitle

        // Replays the last state before the first work update arrives.
        update(currentState.first, currentState.second)
        workInfoItems.observe(owner) { workInfoItems ->
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // Work with no progress value counts as Int.MIN_VALUE, so it loses to any work
                // that reports progress, and takeIf drops the pick when none reports. Example:
                // progress values 40 and 75 give 75.
                val workInfo = workInfoItems
                        .filter { !it.state.isFinished }
                        .maxByOrNull { it.progress.getInt("progress", Int.MIN_VALUE) }
                        ?.takeIf { it.progress.getInt("progress", Int.MIN_VALUE) != Int.MIN_VALUE }
                val progressMessage = workInfo?.progress?.getString("progressMessage")
                val progressPercentage = workInfo?.progress?.getInt("progress", Int.MAX_VALUE)
                currentState = progressMessage to progressPercentage
                update(progressMessage, progressPercentage)
            }
        }
    }

    /** The observer added on resume is removed here, so each resume observes once. */
    override fun onPause(owner: LifecycleOwner) {
        workInfoItems.removeObservers(owner)
    }

    override fun onViewCreated(fragment: Fragment) = Unit

    override fun onDestroyView(fragment: Fragment) = Unit

    fun update(progressMessage: String?, progressPercentage: Int?) {
        if (progressPercentage != null) {
            if (!isSubTitleUsed) {
                actionBar?.subtitle = progressMessage
            }
            // The value is treated as a percentage out of 100.
            interaction.showProgressBar(progressPercentage, 100)
        } else {
            // Cleared here so that a later resume does not replay finished progress.
            currentState = null to null
            if (!isSubTitleUsed) {
                actionBar?.subtitle = previousSubTitle
            }
            interaction.hideProgressBar()
        }
    }

    companion object {
        private var currentState: Pair<String?, Int?> = null to null
    }
}
