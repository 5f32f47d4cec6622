package com.fenletix.logbook.feature.ratings

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.android.support.OnStartDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingPluginTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun rateDialogShowsOnStartOnlyUnderItsConditions() {
        RatingPlugin(context, PersistenceHelper(context))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        try {
            // Not enabled upstream
            assertFalse(OnStartDialog.show(activity))
            UpstreamServiceInfo.rateItEnabled.set(true)
            assertTrue(ReviewPreferences.Enabled.get(context))
            // A condition not met
            RateDialog.conditions += { _, _ -> false }
            assertFalse(OnStartDialog.show(activity))
            RateDialog.conditions.clear()
            // Enabled, not accepted, no unmet condition: shown, updates run
            var updates = 0
            RateDialog.updates += { _, _ -> updates++ }
            assertTrue(OnStartDialog.show(activity))
            assertEquals(1, updates)
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            assertTrue(dialog.isShowing)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(ReviewPreferences.Accepted.get(context))
            assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("market://details?id="))
            // Accepted: never again
            assertFalse(OnStartDialog.show(activity))
        } finally {
            RateDialog.updates.clear()
            OnStartDialog.dialogCreators.clear()
            UpstreamServiceInfo.rateItEnabled.set(false)
        }
    }
}
