/*
 * Compose test of StockpileItemDetail: an empty name shows the required error and hides the save
 * button, and the expiration date list can be edited before saving. The test types and clears the
 * name, clears the empty add field, deletes one stored date through its clear icon and the Yes
 * confirmation, then names the item and saves it. The saved item must keep only the date that was
 * not deleted.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import java.text.DateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import com.fenletix.android.ComposeHostRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StockpileItemDetailTest {
    @get:Rule(order = 0)
    val host = ComposeHostRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun refusesAnEmptyNameAndSavesWithItsExpirationDates() {
        // Both dates lie in the future, one and two days ahead; only the first should survive the
        // edits below.
        val expiry = Date(System.currentTimeMillis() + 86_400_000L)
        val removed = Date(expiry.time + 86_400_000L)
        val item = StockpileItem(name = "").apply { expirationDates.addAll(listOf(expiry, removed)) }
        // onSave gets a builder lambda, and the test stores what it returns.
        val saved = mutableListOf<StockpileItem>()
        compose.setContent {
            StockpileItemDetail(Stockpile(), emptyList(), item, false,
                onBack = {}, onScan = {}, onChanged = {}, onAddProduct = {},
                onTakePicture = { _, _, _ -> }, onSearchRemoteProduct = { _, _ -> },
                onSave = { cb -> saved.add(cb()) })
        }
        compose.onNodeWithTag("NAME").performTextReplacement("Rice")
        // Typing a name and then clearing it leaves the field empty after an edit, which produces
        // the required error checked below.
        compose.onNodeWithTag("NAME").performTextReplacement("")
        compose.onNodeWithTag("NAME_ERROR").assertTextEquals("This field is required")
        compose.onNodeWithTag("SAVE").assertDoesNotExist()

        // The empty "add" field shows no date and clears to none; a stored date goes by its clear icon, once confirmed
        compose.onNodeWithText(DateFormat.getDateInstance().format(Date(0))).assertDoesNotExist()
        // The first clickable node in the date picker belongs to the empty add field, and clicking
        // it leaves no date behind.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag("DATE_PICKER")))[0].performScrollTo().performClick()
        // The third clickable node is the clear icon whose removal, once confirmed, drops the
        // later date, as the final check shows.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag("DATE_PICKER")))[2].performScrollTo().performClick()
        // Confirms the removal that the clear icon asked about.
        compose.onNodeWithText("Yes").performClick()

        compose.onNodeWithTag("NAME").performTextReplacement("Rice")
        compose.onNodeWithTag("SAVE").performClick()
        compose.waitForIdle()
        assertEquals(listOf("Rice"), saved.map { it.name })
        // Only the first date is left after the edits.
        assertEquals(listOf(expiry), saved.single().expirationDates.toList())
    }
}
