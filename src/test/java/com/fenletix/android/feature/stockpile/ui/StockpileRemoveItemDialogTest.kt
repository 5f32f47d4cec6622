/*
 * Compose test of StockpileRemoveItemDialog for an item with three expiry dates: it checks the
 * dialog texts and that removing takes out the earliest date only. The dialog's onSave gets a
 * builder lambda, and the test stores the item that lambda returns.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.unit
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.currentTimeZoneOffset
import com.fenletix.android.support.format
import com.fenletix.android.units.unitString
import org.junit.Assert.assertEquals
import com.fenletix.android.ComposeHostRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class StockpileRemoveItemDialogTest {
    @get:Rule(order = 0)
    val host = ComposeHostRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun removeFromStockTakesTheEarliestExpiryDate() {
        // Milliseconds in one day.
        val day = 24L * 3600 * 1000
        // A fixed instant keeps the formatted date text stable from run to run.
        val late = Date(2_000_000_000_000L)
        val early = Date(late.time - 30 * day)
        val item = StockpileItem(name = "Rice", _quantity = "1").apply {
            // The earliest date sits between two copies of the later one, so it is not simply the
            // first in the list.
            expirationDates.addAll(listOf(late, early, late))
        }
        var saved: StockpileItem? = null
        compose.setContent { StockpileRemoveItemDialog(item, onSave = { saved = it() }) }

        val context = compose.activity
        // The stock line shows the name, the quantity with its localized unit, and 3, which
        // matches the item's three expiry dates.
        listOf("Remove item from stock", "In stock: Rice, 1 ${context.unitString(item.unit)}, 3", "Cancel", "Remove").forEach {
            compose.onNodeWithText(it).assertExists()
        }
        // The offered date is formatted with the device's current time zone offset, as the dialog
        // does.
        compose.onNodeWithText("Take the item expiring on " + early.format(currentTimeZoneOffset(), Decoration.DATE)).assertExists()
        compose.onNodeWithTag("REMOVE_ITEM").performClick()
        compose.waitForIdle()
        // Only the early date is removed, and both later copies stay in their order.
        assertEquals(listOf(late, late), saved!!.expirationDates.toList())
    }
}
