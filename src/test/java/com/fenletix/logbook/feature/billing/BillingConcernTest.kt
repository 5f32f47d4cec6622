package com.fenletix.logbook.feature.billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.fenletix.stockpile.BillingProduct
import com.android.billingclient.api.PaidBilling
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.transaction
import com.fenletix.logbook.feature.billing.realm.PurchaseHistory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.Rule
import org.junit.rules.ExternalResource
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import android.content.ComponentName
import com.fenletix.logbook.feature.billing.ui.PremiumSubscription
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BillingConcernTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The host activity, declared to the package manager. */
    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, FragmentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<FragmentActivity>()

    /** The app's products, as its ApplicationPlugin registers them. */
    object Product {
        val MONTH = BillingProduct.SUBSCRIPTION_MONTH
        val YEAR = BillingProduct.SUBSCRIPTION_YEAR
        fun values() = BillingProduct.values()
    }

    @Before
    fun setUp() {
        ProductRegistry.products.clear()
        ProductRegistry.products.addAll(Product.values())
        BillingPlugin.isLegacy = false
    }

    @After
    fun tearDown() {
        ProductRegistry.products.clear()
        PaidBilling.clear()
    }

    /** The premium screen as the premium route shows it, its buttons buying through the concern. */
    private fun premiumScreen() {
        val activity = compose.activity
        val concern = BillingConcern.Activity(context, activity, activity.supportFragmentManager, Handler(Looper.getMainLooper()))
        compose.runOnUiThread { concern.onStart(activity) }
        compose.setContent {
            val prices by concern.productPrice.observeAsState(emptyMap())
            PremiumSubscription(ColorPainter(Color.Red), "Stockpile", null, listOf("intro"), prices) { product, token -> concern.purchase(product, token) }
        }
        compose.waitForIdle()
    }

    private fun assertGates(paid: Boolean) = listOf(Feature.SHOPPING_LIST, Feature.MULTI_STOCKPILE, Feature.PRODUCT_CATALOG)
        .forEach { assertEquals(it.name, paid, context.has(it)) }

    @Test
    fun purchaseSetsPremiumOnlyWhenTheStoreHoldsIt() {
        val helper = PersistenceHelper(context)
        val plugin = BillingPlugin(context, helper).also { helper.configure(migrate = true) }
        helper.transaction { it.insertOrUpdate(PurchaseHistory(id = UUID.randomUUID(), sku = Product.MONTH.id)) }
        plugin.prepare()
        helper.use { assertEquals(0, it.where(PurchaseHistory::class.java).findAll().size) }

        // Unpaid: prices are shown, but the flow buys nothing
        assertGates(false)
        premiumScreen()
        val month = context.getString(R.string.billing_one_month_subscription, "€0.99")
        compose.onNodeWithText(month).performClick()
        compose.waitForIdle()
        assertFalse(PremiumPreferences.Enabled.get(context))
        assertGates(false)

        // The store holds the purchase (test code only): the app's purchase path acknowledges it and sets premium
        PaidBilling.hold(Product.MONTH.id, "token-1")
        compose.onNodeWithText(month).performClick()
        compose.waitForIdle()
        assertTrue(PaidBilling.acknowledged("token-1"))
        assertEquals(Product.MONTH.id, BillingPreferences.SubscriptionId.get(context))
        assertTrue(PremiumPreferences.Enabled.get(context))
        assertGates(true)
    }
}
