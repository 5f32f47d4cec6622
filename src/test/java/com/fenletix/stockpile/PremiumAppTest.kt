/*
 * Runs the app from its start and covers the paid side: buying a monthly subscription and seeing
 * the feature gates open, building a shopping list from missing items and moving it into the
 * stockpile, warning once about two subscriptions, and the rating prompt. PaidBilling is a test
 * store: hold puts a purchase in it, and acknowledged reports whether the app confirmed that
 * purchase. Billing and realm answers are posted to the paused main looper, so the await helper
 * advances that looper until a condition holds. tearDown clears the held purchases and turns the
 * upstream rating flag off, so tests do not affect each other.
 */
package com.fenletix.stockpile

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.PaidBilling
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.name
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.android.support.formatCurrency
import com.fenletix.android.units.WeightUnit
import com.fenletix.android.units.unitString
import com.fenletix.logbook.feature.billing.BillingPreferences
import com.fenletix.logbook.feature.billing.Feature
import com.fenletix.logbook.feature.billing.PremiumPreferences
import com.fenletix.logbook.feature.billing.ProductRegistry
import com.fenletix.logbook.feature.billing.has
import com.fenletix.logbook.feature.ratings.ReviewPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal
import java.time.Duration

/** Premium, its gates and the shopping lists behind them, the subscription warning and the rating dialog, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PremiumAppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // One set of the app's products, however many Applications earlier tests created
        ProductRegistry.products.clear()
        ProductRegistry.products.addAll(BillingProduct.values())
        // Marks the intro as seen before every start, so its overlay does not cover the landing
        // page.
        AppStart.introShowcaseSeen()
    }

    @After
    fun tearDown() {
        PaidBilling.clear()
        // Turning the flag off keeps the rating dialog from showing in tests that run after the
        // one that enabled it.
        UpstreamServiceInfo.rateItEnabled.set(false)
    }

    /**
     * Presses back through the dispatcher, then waits for the UI to settle so the next lookup sees
     * the new screen.
     */
    private fun ActivityScenario<MainActivity>.back() = onActivity { it.onBackPressedDispatcher.onBackPressed() }.also { compose.waitForIdle() }

    /**
     * Each call opens a realm, runs block and closes it, so results must be copied into plain
     * values before they leave block.
     */
    private fun <T> realm(block: (io.realm.Realm) -> T) = PersistenceHelper(app).use(block)

    /** Plays the main looper (billing and realm answers are posted to it) until [done]. */
    private fun await(done: () -> Boolean) {
        // Fails with an AssertionError after 10 s. Each round advances the looper 50 ms, lets
        // compose settle and sleeps 10 ms, so work on other threads can post its results.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("Condition not met in 10 s")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.waitForIdle()
            Thread.sleep(10)
        }
    }

    /**
     * The three gated features in a fixed order, so a single equality check covers them all.
     */
    private fun gates() = listOf(Feature.SHOPPING_LIST, Feature.MULTI_STOCKPILE, Feature.PRODUCT_CATALOG).map { app.has(it) }

    @Test
    fun premiumOpensShoppingListsFromMissingItemsIntoTheStockpile() {
        val main = AppStart().awaitMain()
        // Unpaid: the card carries the premium badge (besides the page's own) and leads to the premium screen
        compose.onAllNodesWithText("Premium").assertCountEquals(2)
        compose.onNodeWithText("Shopping lists").performClick()
        // The button label is the subscription string with the price filled in, and the test
        // expects "€0.99".
        val month = app.getString(R.string.billing_one_month_subscription, "€0.99")
        await { compose.onAllNodesWithText(month).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(month).performClick()
        compose.waitForIdle()
        // Tapping the subscription with nothing held in the store grants nothing, so all three
        // gates stay closed.
        assertEquals(listOf(false, false, false), gates())

        // The store holds the purchase (test code only): the app's purchase path acknowledges it
        PaidBilling.hold(BillingProduct.SUBSCRIPTION_MONTH.id, "token-1")
        compose.onNodeWithText(month).performClick()
        await { PremiumPreferences.Enabled.get(app) }
        // The purchase has to be acknowledged as well as enabling premium; both are checked.
        assertTrue(PaidBilling.acknowledged("token-1"))
        assertEquals(listOf(true, true, true), gates())
        main.back()
        // After purchase, only the page's own "Premium" remains; the card's badge is gone.
        compose.onAllNodesWithText("Premium").assertCountEquals(1)

        // A list from the missing items
        // One person for one day, so the stockpile misses things
        compose.onAllNodesWithText("+")[0].performClick()
        compose.onAllNodesWithText("+")[1].performClick()
        await { compose.onAllNodesWithText("Missing").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Missing").performScrollTo().performClick()
        compose.onNodeWithTag("CREATE_SHOPPING_LIST").performClick()
        compose.onNodeWithTag("SAVE").performClick()
        await { realm { it.where(ShoppingList::class.java).findAll().size } == 1 }
        // The product names are sorted, so the destructuring below is stable. Destructuring throws
        // if the list has fewer than two products.
        val (name, names) = realm { r -> r.where(ShoppingList::class.java).findFirst()!!.let { it.name to it.products.map { p -> p.name }.sorted() } }
        val (product, other) = names
        main.back()

        // Its items: one opened from the second product's header, the first product (by name) picked in the drop-down,
        // with a price, a count of 3, an expiry date and no barcode; the list row shows its price line
        compose.onNodeWithText("Shopping lists").performClick()
        compose.onNodeWithText(name).performClick()
        // The second product's name can appear more than once on the list screen, so the first
        // match, its header, is clicked.
        compose.onAllNodesWithText(other).onFirst().performClick()
        compose.onNodeWithTag("PRODUCT").performClick()
        compose.onNodeWithText(product).performScrollTo().performClick()
        compose.onNodeWithText(app.unitString(WeightUnit.KILOGRAMS)).assertExists()
        compose.onNodeWithTag("NAME").performTextReplacement("$product 1kg")
        compose.onNodeWithTag("PRICE").performTextReplacement("1.50")
        compose.onNodeWithTag("TEXT_FIELD").performTextReplacement("3")
        compose.onNodeWithTag("DATE_PICKER").performScrollTo().performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months start at zero, so 4 here is the fifth month.
            updateDate(2030, 4, 17)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Delivers the picker's result on the main looper before saving, otherwise the item would
        // be saved without the date.
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithTag("SAVE").performClick()
        await { realm { it.where(ShoppingList::class.java).findFirst()!!.items.size } == 1 }
        realm { r ->
            val item = r.where(ShoppingList::class.java).findFirst()!!.items.first()!!
            // The price is kept as the typed string "1.50", the count as 3, and the barcode as an
            // empty string rather than null.
            assertEquals(listOf("1.50", 3, product, ""), listOf(item._price, item.count, item.product?.name, item.barcode))
        }
        // The row shows unit price × count = total: 1.50 × 3 = 4.50, each amount formatted as the
        // app's currency.
        compose.onNodeWithText("${BigDecimal("1.50").formatCurrency(app)} x 3 = ${BigDecimal("4.50").formatCurrency(app)}", substring = true).assertExists()

        // Finished and transferred: the stockpile gains the three pieces with their date, the list its doneAt
        compose.onNodeWithText("Finish shopping").performClick()
        // The first "Yes" confirms finishing and sets doneAt. The transfer question appears only
        // after that, and the second "Yes" answers it.
        compose.onNodeWithText("Yes").performClick()
        await { realm { it.where(ShoppingList::class.java).findFirst()!!.doneAt } != null }
        compose.onNodeWithText(app.getString(R.string.stockpile_transfer_to_stockpile)).assertExists()
        compose.onNodeWithText("Yes").performClick()
        await { realm { r -> r.where(Stockpile::class.java).findFirst()!!.items.any { it.name == "$product 1kg" } } }
        realm { r ->
            val item = r.where(Stockpile::class.java).findFirst()!!.items.first { it.name == "$product 1kg" }
            assertEquals(3, item.expirationDates.size)
            // A count of 3 gives three date entries, all equal. The time check ties them to the
            // date picked in the dialog above.
            assertTrue(item.expirationDates.all { it == item.expirationDates.first() && it.time > 1_900_000_000_000L })
            assertEquals(product, item.product?.name(app))
        }
    }

    @Test
    fun twoActiveSubscriptionsWarnOnce() {
        PaidBilling.hold(BillingProduct.SUBSCRIPTION_MONTH.id, "token-1")
        // Two subscriptions held at once is the state that triggers the duplicate warning at
        // start.
        PaidBilling.hold(BillingProduct.SUBSCRIPTION_YEAR.id, "token-2")
        val main = AppStart().awaitMain()
        val title = app.getString(R.string.billing_duplicate_subscription_title)
        await { compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("OK").performClick()
        compose.waitForIdle()
        compose.onNodeWithText(title).assertDoesNotExist()
        // OK opens the store's subscription page, which the test reads as the next started
        // activity.
        main.onActivity { assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(it).nextStartedActivity.dataString) }
        main.close()
        // Still two at the next start: warned once only
        AppStart().awaitMain()
        // Runs several rounds of posted work, so any warning that would appear at this start has
        // had time to show.
        repeat(4) { shadowOf(Looper.getMainLooper()).idle() }
        compose.waitForIdle()
        compose.onNodeWithText(title).assertDoesNotExist()
        assertTrue(BillingPreferences.MultipleSubscriptionsWarned.get(app))
    }

    @Test
    fun rateDialogShowsOnStartWhenEnabledUntilAccepted() {
        // Not enabled upstream: no dialog
        AppStart().awaitMain().close()
        // No dialog at all counts as not showing.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        // Enabled upstream (as the info query reports it): shown at the next start
        UpstreamServiceInfo.rateItEnabled.set(true)
        val main = AppStart().awaitMain()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ReviewPreferences.Accepted.get(app))
        main.onActivity { assertNotNull(shadowOf(it).nextStartedActivity.dataString?.takeIf { d -> d.startsWith("market://details?id=") }) }
        main.close()
        // Accepted: never again
        ShadowDialog.reset()
        AppStart().awaitMain()
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }
}
