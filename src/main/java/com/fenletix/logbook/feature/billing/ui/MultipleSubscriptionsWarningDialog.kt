/*
 * Shows a warning about having more than one subscription; pressing OK dismisses it, records the
 * warning as seen and opens the Play Store subscriptions page. Hilt injects the application
 * context, used for the stored flag, and an Activity, used to launch the page. onCreateDialog
 * registers this fragment as the only button listener.
 */
package com.fenletix.logbook.feature.billing.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletix.android.ui.tint
import com.fenletix.logbook.feature.billing.BillingPreferences.MultipleSubscriptionsWarned
import com.fenletix.logbook.feature.billing.R
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@AndroidEntryPoint
class MultipleSubscriptionsWarningDialog : Hilt_MultipleSubscriptionsWarningDialog(), DialogInterface.OnClickListener {

    @Inject
    @ApplicationContext
    protected lateinit var applicationContext: Context

    @Inject
    protected lateinit var activity: Activity

    override fun onClick(dialog: DialogInterface, which: Int) {
        dismiss()
        MultipleSubscriptionsWarned.set(applicationContext, true)
        // NO_HISTORY keeps the page off the back stack once left, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a separate task.
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_LINK))
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext())
        // The tint is applied only when the drawable resolves; a null icon is passed through as
        // is.
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_info)?.apply {
            tint(requireContext(), R.color.dialogForeground)
        }
        builder.setIcon(icon)
        builder.setTitle(R.string.billing_duplicate_subscription_title)
        // getText keeps any styling spans in the message, unlike getString.
        builder.setMessage(requireContext().resources.getText(R.string.billing_duplicate_subscription_message))
        // Only a positive button is set, so onClick does not check which.
        builder.setPositiveButton(android.R.string.ok, this)
        return builder.create()
    }

    companion object {
        private const val PLAY_STORE_LINK = "https://play.google.com/store/account/subscriptions"
    }
}
