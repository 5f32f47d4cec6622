/*
 * Shows a start-time review prompt and keeps its enabled flag in step with a remote setting. The
 * constructor copies each rateItEnabled value into ReviewPreferences.Enabled and adds a creator,
 * paired with 100, to OnStartDialog.dialogCreators. That creator checks both stored flags and
 * RateDialog.conditions, runs RateDialog.updates, then builds the dialog and returns whether it
 * was shown.
 */
package com.fenletix.logbook.feature.ratings

import android.content.Context
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.interaction.gotoAppStore
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.android.support.OnStartDialog
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.ui.tint

class RatingPlugin(private val context: Context,
                   private val persistenceHelper: PersistenceHelper) : Plugin {

    init {
        // Each emitted value overwrites the stored flag, so the start check reads the latest one.
        UpstreamServiceInfo.rateItEnabled.subscribe {
            ReviewPreferences.Enabled.set(context, it)
        }

        // Shows the review dialog on start when enabled, not yet accepted and all conditions are met
        OnStartDialog.dialogCreators += 100 to { activity ->
            if (ReviewPreferences.Enabled.get(activity.applicationContext)
                    && !ReviewPreferences.Accepted.get(activity.applicationContext)
                    && RateDialog.conditions.all { it(activity.applicationContext, persistenceHelper) }) {
                // Updates run before the dialog is built, so they still run if showing it fails.
                RateDialog.updates.forEach { it(activity.applicationContext, persistenceHelper) }

                try {
                    MaterialAlertDialogBuilder(activity)
                            .setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_rate_review)
                                    ?.also { it.tint(activity, R.color.dialogForeground) })
                            .setTitle(R.string.review_app_title)
                            .setMessage(R.string.review_app_content)
                            .setPositiveButton(R.string.review_app_rate) { dialogInterface, _ ->
                                dialogInterface.dismiss()
                                // After acceptance the start check fails on later launches.
                                // "Later" stores nothing, so the prompt can return.
                                ReviewPreferences.Accepted.set(activity.applicationContext, true)
                                activity.gotoAppStore()
                            }
                            .setNegativeButton(R.string.review_app_later) { _, _ -> }
                            .create()
                            .show()
                    true
                } catch (ex: WindowManager.BadTokenException) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    // A bad window token is recorded and reported as not shown.
                    false
                }
            } else false
        }
    }

    /**
     * Left empty, so the subscription and dialog creator stay registered.
     */
    override fun cleanup() {
    }
}
