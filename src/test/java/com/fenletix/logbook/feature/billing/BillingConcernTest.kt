package com.fenletix.logbook.feature.billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BillingConcernTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** What the app's BillingProduct names. */
    enum class Product(override val id: String, override val titleIdWithPrice: Int) : ProductInterface {
        MONTH("stockpile.subscription.premium.1m", R.string.billing_one_month_subscription),
        YEAR("stockpile.subscription.premium.1y", R.string.billing_one_year_subscription);

        override val type = BillingClient.ProductType.SUBS
        override val descriptionId: Int? = null
    }

    @Before
    fun setUp() {
        ProductRegistry.products.addAll(Product.values())
        BillingPlugin.isLegacy = false
    }

    @After
    fun tearDown() {
        ProductRegistry.products.clear()
        PaidBilling.clear()
    }

    private fun startedConcern(): BillingConcern {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return BillingConcern.Activity(context, activity, activity.supportFragmentManager, Handler(Looper.getMainLooper()))
            .also { it.onStart(activity); shadowOf(Looper.getMainLooper()).idle() }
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
        val concern = startedConcern()
        val (price, token) = concern.productPrice.value!![Product.MONTH.id]!!
        assertEquals("€0.99", price)
        concern.purchase(Product.MONTH, token)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PremiumPreferences.Enabled.get(context))
        assertGates(false)

        // The store holds the purchase (test code only): the app's purchase path acknowledges it and sets premium
        PaidBilling.hold(Product.MONTH.id, "token-1")
        concern.purchase(Product.MONTH, token)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PaidBilling.acknowledged("token-1"))
        assertEquals(Product.MONTH.id, BillingPreferences.SubscriptionId.get(context))
        assertTrue(PremiumPreferences.Enabled.get(context))
        assertGates(true)
    }
}
