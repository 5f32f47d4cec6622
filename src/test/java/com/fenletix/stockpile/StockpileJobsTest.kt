/*
 * Runs the stockpile feature's everyday jobs through MainActivity's screens from a fresh start,
 * checking both the UI and the realm rows behind it. start launches the app into the shared main
 * field and waits for seeded products. Every later step depends on it, and one test closes the
 * activity and calls start again to check a relaunch. Realm reads go through short-lived helpers,
 * and waits poll either the store or the semantics tree for up to 10 s. The billing product
 * registry starts empty, and only the paid-stockpile test fills it and holds a subscription before
 * starting.
 */
package com.fenletix.stockpile

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.PaidBilling
import com.fenletix.android.feature.stockpile.StockpilePreferences
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.name
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.logbook.feature.billing.ProductRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Before
import com.fenletix.android.feature.products.realm.Product
import com.fenletix.android.persistence.transaction
import com.fenletix.android.persistence.enrich
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.fenletix.android.preferences.CommonPreferences
import java.util.Calendar
import java.util.Date

/** The stockpile part's jobs, each through MainActivity's screens from the app's start. */
@RunWith(RobolectricTestRunner::class)
class StockpileJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // The registry stays empty here, so tests run unpaid unless they add the products and hold
        // a purchase themselves.
        ProductRegistry.products.clear()
        // The intro showcase counts as seen, so its overlay does not cover the landing page.
        AppStart.introShowcaseSeen()
    }

    @After
    fun tearDown() {
        PaidBilling.clear()
    }

    /**
     * Set by start. back() and close() before that would throw, because the property is not yet
     * initialised.
     */
    private lateinit var main: ActivityScenario<MainActivity>

    private fun back() {
        main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    private fun start() {
        main = AppStart().awaitMain()
        // Seeded products show up asynchronously after launch, so screens that list them are used
        // only after the first one is stored.
        compose.waitUntil(30_000) { PersistenceHelper(app).use { it.where(StockpileProduct::class.java).findAll().size > 0 } }
    }

    private fun text(id: Int) = app.getString(id)

    private fun <T> realm(query: (io.realm.Realm) -> T) = PersistenceHelper(app).use(query)

    /**
     * Polls the whole semantics tree, so a match anywhere on screen, including dialogs, ends the
     * wait.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Sets the date through the platform dialog and confirms it with the positive button. tagIndex
     * picks among several DATE_PICKER nodes on one screen.
     */
    private fun pickDate(tagIndex: Int, date: Date) {
        compose.onAllNodesWithTag("DATE_PICKER")[tagIndex].performScrollTo().performClick()
        compose.waitForIdle()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        val calendar = Calendar.getInstance().apply { time = date }
        dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // Confirms the dialog through its own click handler with the positive button, which
        // delivers the chosen date to the screen.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        compose.waitForIdle()
    }

    /**
     * clear() zeroes the time fields first, so two calls with the same arguments give equal Dates
     * and stored dates can be compared exactly. The month starts at zero.
     */
    private fun day(year: Int, month: Int, day: Int) = Calendar.getInstance().apply { clear(); set(year, month, day) }.time

    @Test
    fun productThenItemWithTwoDatesRemovedByEarliestDateThenDeleted() {
        start()
        compose.onNodeWithText(text(R.string.stockpile_products_and_categories)).performScrollTo().performClick()
        compose.onNodeWithTag("ADD").performClick()
        // An empty required name is refused with its message
        compose.onNodeWithTag("NAME").performTextReplacement("")
        compose.onNodeWithTag("NAME_ERROR").assertTextEquals(text(R.string.error_required_field))
        // While the name is empty, the save action is not offered at all.
        compose.onNodeWithTag("SAVE").assertDoesNotExist()
        compose.onNodeWithTag("CATEGORY").performTextReplacement("Grains")
        compose.onNodeWithTag("NAME").performTextReplacement("Rice")
        compose.onNodeWithTag("SAVE").performClick()
        compose.waitUntil(10_000) { realm { it.where(StockpileProduct::class.java).equalTo("name", "Rice").findFirst() != null } }
        val product = realm { it.where(StockpileProduct::class.java).equalTo("name", "Rice").findFirst()!!.originId }

        // A new item of this product, with two expiry dates
        compose.onNodeWithTag("LIST").performScrollToKey(product.toString())
        // Button 1 on a product row opens a new item of that product, with the product already
        // linked.
        compose.onNodeWithTag("${product}_BUTTON_1").performClick()
        compose.onNodeWithTag("NAME").performTextReplacement("Rice bag")
        pickDate(0, day(2031, 5, 1))
        // Both dates go through the first picker, and the assertions below expect both to be
        // stored.
        pickDate(0, day(2030, 2, 1))
        compose.onNodeWithTag("SAVE").performClick()
        compose.waitUntil(10_000) { realm { it.where(StockpileItem::class.java).equalTo("name", "Rice bag").findFirst() != null } }
        val item = realm { it.where(StockpileItem::class.java).equalTo("name", "Rice bag").findFirst()!! }
        assertEquals(product, item.product?.originId)
        assertEquals(setOf(day(2031, 5, 1), day(2030, 2, 1)), item.expirationDates.toSet())

        // Seen in the list of all items; remove from stock takes the earliest date
        back()
        compose.onNodeWithText(text(R.string.stockpile_show)).performScrollTo().performClick()
        compose.onNodeWithTag("LIST").performScrollToKey(item.originId.toString())
        // Button 1 on the item's row opens the scanning mode for that item, which offers removal
        // from stock.
        compose.onNodeWithTag("${item.originId}_BUTTON_1").performClick()
        compose.onNodeWithTag("REMOVE_ITEM").performClick()
        compose.waitUntil(10_000) { realm { it.where(StockpileItem::class.java).equalTo("name", "Rice bag").findFirst()!!.expirationDates.size == 1 } }
        // Of the two dates, the later one is what remains after removing the earliest.
        assertEquals(listOf(day(2031, 5, 1)), realm { it.where(StockpileItem::class.java).equalTo("name", "Rice bag").findFirst()!!.expirationDates.toList() })

        // Delete the item, then its product
        compose.onNodeWithText("Rice bag").performClick()
        compose.onNodeWithContentDescription(text(R.string.delete)).performClick()
        compose.onNodeWithText("Yes").performClick()
        compose.waitUntil(10_000) { realm { it.where(StockpileItem::class.java).equalTo("name", "Rice bag").findFirst() == null } }
        back()
        compose.onNodeWithText(text(R.string.stockpile_products_and_categories)).performScrollTo().performClick()
        compose.onNodeWithTag("LIST").performScrollToKey(product.toString())
        compose.onNodeWithText("Rice").performClick()
        compose.onNodeWithContentDescription(text(R.string.delete)).performClick()
        compose.onNodeWithText("Yes").performClick()
        compose.waitUntil(10_000) { realm { it.where(StockpileProduct::class.java).equalTo("name", "Rice").findFirst() == null } }
    }

    @Test
    fun planOfMorePeopleAndDaysListsTheProductAsMissing() {
        start()
        // With zero people nothing is needed, so the "Missing" label must disappear before larger
        // counts are tried.
        compose.onAllNodesWithTag("TEXT_FIELD")[0].performTextReplacement("0")
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text(R.string.missing)).fetchSemanticsNodes().isEmpty() }
        compose.onAllNodesWithTag("TEXT_FIELD")[0].performTextReplacement("4")
        compose.onAllNodesWithTag("TEXT_FIELD")[1].performTextReplacement("30")
        waitFor(text(R.string.missing))
        // The counts entered on screen are stored on the stockpile, which is what the relaunch
        // below reads back.
        val first = realm { r -> r.where(Stockpile::class.java).findFirst()!!.let { it.peopleCount to it.dayCount } }
        assertEquals(4 to 30, first)
        // At the next start the fields show the stored counts
        main.close()
        start()
        // After a relaunch the fields are filled asynchronously, so the test waits for the day
        // count to appear before checking the people count.
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("TEXT_FIELD") and hasText("30")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithTag("TEXT_FIELD")[0].assertTextContains("4")
        compose.onNodeWithText(text(R.string.missing)).performClick()
        // No items are stored yet, so every product with a daily quantity is missing; the list starts with the first by name
        val name = realm { r -> r.where(Stockpile::class.java).findFirst()!!.products
            .filter { it._quantityPerPersonAndDay.toBigDecimal().signum() > 0 }.map { it.name(app) }.minOrNull()!! }
        waitFor(name)
    }

    @Test
    fun paidStockpileIsAddedSwitchedToAndDeleted() {
        ProductRegistry.products.addAll(BillingProduct.values())
        PaidBilling.hold(BillingProduct.SUBSCRIPTION_MONTH.id, "token-1")
        start()
        // The stockpile drop-down appears only once billing has enabled the multi-stockpile
        // feature.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("DROPDOWN").fetchSemanticsNodes().isNotEmpty() }
        // Added from the products screen: saving leaves the detail screen once, back to the products
        compose.onNodeWithText(text(R.string.stockpile_products_and_categories)).performScrollTo().performClick()
        compose.onNodeWithTag("DROPDOWN").performClick()
        compose.onNodeWithText(text(R.string.stockpile_new)).performClick()
        compose.onNodeWithTag("NAME").performTextReplacement("Cellar")
        compose.onNodeWithTag("SAVE").performClick()
        compose.waitUntil(10_000) { realm { it.where(Stockpile::class.java).equalTo("name", "Cellar").findFirst() != null } }
        compose.waitForIdle()
        // After saving, the detail screen's name field is gone and the products screen's add
        // button is back, meaning the detail screen was left exactly once.
        compose.onNodeWithTag("NAME").assertDoesNotExist()
        compose.onNodeWithTag("ADD").assertExists()

        compose.onNodeWithTag("DROPDOWN").performClick()
        compose.onNodeWithText("Cellar").performClick()
        // Picking the shown stockpile again keeps it
        compose.onNodeWithTag("DROPDOWN").performClick()
        // The popup match avoids the title, which also shows "Cellar", and clicks the menu entry
        // instead.
        compose.onNode(hasText("Cellar") and hasAnyAncestor(isPopup())).performClick()
        // Selecting the stockpile that is already shown keeps its id as the stored selection.
        assertEquals(realm { it.where(Stockpile::class.java).equalTo("name", "Cellar").findFirst()!!.originId }, StockpilePreferences.SelectedStockpileId.get(app))
        // Renamed, the title shows the new name
        compose.onNodeWithContentDescription(text(R.string.edit)).performClick()
        compose.onNodeWithTag("NAME").performTextReplacement("Basement")
        compose.onNodeWithTag("SAVE").performClick()
        compose.waitUntil(10_000) { realm { it.where(Stockpile::class.java).equalTo("name", "Basement").findFirst() != null } }
        compose.waitForIdle()
        compose.onNodeWithTag("DROPDOWN").assertTextContains("Basement")
        compose.onNodeWithContentDescription(text(R.string.edit)).performClick()
        compose.onNodeWithContentDescription(text(R.string.delete)).performClick()
        compose.onNodeWithText("Yes").performClick()
        // Deleting marks the stockpile with deletedAt instead of removing its row.
        compose.waitUntil(10_000) { realm { it.where(Stockpile::class.java).equalTo("name", "Basement").findFirst()!!.deletedAt != null } }
        // The default stockpile is still there and not deleted after the other one goes.
        assertNotNull(realm { it.where(Stockpile::class.java).equalTo("name", "{stockpile_default}").isNull("deletedAt").findFirst() })
    }

    @Test
    fun changedScreenAsksToSaveOnBackAndTwoBacksLeaveTheApp() {
        start()
        lateinit var activity: MainActivity
        main.onActivity { activity = it }
        compose.onNodeWithText(text(R.string.stockpile_products_and_categories)).performScrollTo().performClick()
        compose.onNodeWithTag("ADD").performClick()
        compose.onNodeWithTag("CATEGORY").performTextReplacement("Grains")
        compose.onNodeWithTag("NAME").performTextReplacement("Oats")
        // Back on a screen with unsaved changes asks whether to save, and "Yes" stores the product
        // and returns to the list.
        back()
        compose.onNodeWithText(text(R.string.save_question_short)).assertExists()
        compose.onNodeWithText("Yes").performClick()
        compose.waitUntil(10_000) { realm { it.where(StockpileProduct::class.java).equalTo("name", "Oats").findFirst() != null } }
        compose.onNodeWithTag("NAME").assertDoesNotExist()
        compose.onNodeWithTag("ADD").assertExists()
        back()
        // From the landing page, the first back only shows the toast and the activity stays open.
        // The second back within the toast finishes it.
        back()
        assertEquals(text(R.string.press_one_more_back_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sevenTapsOnTheBackupTitleSwitchExpertModeOn() {
        start()
        assertFalse(CommonPreferences.ExpertMode.get(app))
        val title = compose.onNodeWithText(text(R.string.preferences_backup_restore_title)).performScrollTo()
        // Seven taps on the title are needed to turn on expert mode.
        repeat(7) { title.performClick() }
        compose.waitUntil(5_000) { CommonPreferences.ExpertMode.get(app) }
    }

    @Test
    fun aStoredItemWithABarcodeIsSyncedAsAUserProduct() {
        start()
        // The stockpile is copied out of realm, the item is added to that copy, and the copy is
        // written back with insertOrUpdate in one transaction.
        realm { r -> r.where(Stockpile::class.java).findFirst()!!.let { r.copyFromRealm(it) } }.let { stockpile ->
            PersistenceHelper(app).transaction { r ->
                r.insertOrUpdate(stockpile.apply { items.add(StockpileItem(name = "Oats", barcode = "4001234567891", _quantity = "2").apply { enrich() }) })
            }
        }
        // Reads Product rows through the product-sync persistence helper that the application's
        // singleton component provides.
        val sync = (app.generatedComponent() as `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`).productsSyncPersistenceHelperProvider.get()
        var synced: List<Pair<String?, String?>> = emptyList()
        compose.waitUntil(10_000) {
            // query runs on the helper's realm, so the rows are mapped to plain pairs before the
            // block ends.
            sync.query { r -> synced = r.where(Product::class.java).equalTo("barcode", "4001234567891").findAll().map { it.name to it.source } }
            synced.isNotEmpty()
        }
        // Exactly one product carries this barcode, and its source is "USER".
        assertEquals(listOf("Oats" to "USER"), synced)
    }
}
