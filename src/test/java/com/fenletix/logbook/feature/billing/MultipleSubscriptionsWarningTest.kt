package com.fenletix.logbook.feature.billing

import android.os.Handler
import android.os.Looper
import android.content.ComponentName
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.PaidBilling
import com.fenletix.logbook.feature.billing.BillingConcernTest.Product
import com.fenletix.logbook.feature.billing.ui.MultipleSubscriptionsWarningComposeDialog
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MultipleSubscriptionsWarningTest {
    /** The host activity, declared to the package manager. */
    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, FragmentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<FragmentActivity>()

    @After
    fun tearDown() {
        ProductRegistry.products.clear()
        PaidBilling.clear()
    }

    @Test
    fun twoActiveSubscriptionsWarnOnce() {
        ProductRegistry.products.clear()
        ProductRegistry.products.addAll(Product.values())
        BillingPlugin.isLegacy = false
        PaidBilling.hold(Product.MONTH.id, "token-1")
        PaidBilling.hold(Product.YEAR.id, "token-2")
        val activity = compose.activity
        val concern = BillingConcern.Activity(activity.applicationContext, activity, activity.supportFragmentManager, Handler(Looper.getMainLooper()))
        // As MainActivity shows it
        compose.setContent {
            val show by concern.multipleSubscriptionsCache.observeAsState(false)
            if (show) MultipleSubscriptionsWarningComposeDialog {
                concern.multipleSubscriptionsCache.postValue(false)
                BillingPreferences.MultipleSubscriptionsWarned.set(concern.context, true)
            }
        }
        compose.runOnUiThread { concern.onStart(activity) }
        compose.waitForIdle()
        val title = activity.getString(R.string.billing_duplicate_subscription_title)
        compose.onNodeWithText(title).assertIsDisplayed()
        compose.onNodeWithText(activity.getString(R.string.billing_duplicate_subscription_message)).assertIsDisplayed()
        compose.onNodeWithTag("OK").performClick()
        compose.waitForIdle()
        compose.onNodeWithText(title).assertDoesNotExist()
        // Still two subscriptions at the next refresh: warned once only
        compose.runOnUiThread { concern.onResume(activity) }
        compose.waitForIdle()
        compose.onNodeWithText(title).assertDoesNotExist()
        // Down to one subscription: the warning is armed again
        PaidBilling.clear()
        PaidBilling.hold(Product.YEAR.id, "token-2")
        compose.runOnUiThread { concern.onResume(activity) }
        compose.waitForIdle()
        assertFalse(BillingPreferences.MultipleSubscriptionsWarned.get(activity))
    }
}
