/*
 * Robolectric tests drive LandingPage through its plus and minus buttons, its count text fields
 * and its backup button, and check what reaches its callbacks. The rule of order 0 prepares the
 * host before the compose rule launches ComponentActivity. Each test calls show, which sets the
 * page as content with a stockpile and a list that receives the people and day counts of each
 * stockpile saved through onSaveStockpile; the other callbacks do nothing. The backup test also
 * puts a local-storage destination into the shared BackupRegistry and clears the registry at its
 * end.
 */
package com.fenletix.stockpile.ui

import com.fenletix.stockpile.AppStart
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.backup.BackupRegistry
import com.fenletix.android.backup.model.BackupDestination
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.stockpile.R
import com.fenletix.android.feature.stockpile.realm.Stockpile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandingPageTest {
    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            // Registering ComponentActivity with the shadowed package manager lets the compose
            // rule resolve and launch it.
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
            // The intro showcase counts as seen, so its overlay does not cover the page.
            AppStart.introShowcaseSeen()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun plusAndMinusButtonsChangeAndSaveThePlan() {
        val stockpile = Stockpile(name = "Home", peopleCount = 2, dayCount = 3)
        val saved = mutableListOf<Pair<Int, Int>>()
        show(stockpile, saved)
        compose.onAllNodesWithText("+")[0].performClick()
        compose.onAllNodesWithText("+")[0].performClick()
        compose.onAllNodesWithText("-")[1].performClick()
        compose.waitForIdle()
        // People start at 2 and days at 3. Each click on the first "+" saves once, giving (3, 3)
        // and then (4, 3). The second "-" lowers days, giving (4, 2).
        assertEquals(listOf(3 to 3, 4 to 3, 4 to 2), saved)
    }

    @Test
    fun typedPlanCountsAreSavedAndNeverBelowZero() {
        val stockpile = Stockpile(name = "Home", peopleCount = 2, dayCount = 3)
        val saved = mutableListOf<Pair<Int, Int>>()
        show(stockpile, saved)
        compose.onAllNodesWithTag("TEXT_FIELD")[0].performTextReplacement("5")
        compose.onAllNodesWithTag("TEXT_FIELD")[1].performTextReplacement("x")
        compose.onAllNodesWithTag("TEXT_FIELD")[1].performTextReplacement("-2")
        compose.waitForIdle()
        // Typing 5 as people saves (5, 3). "x" is not a number and saves nothing. "-2" is held at
        // 0 days and saves (5, 0), which the field then shows.
        assertEquals(listOf(5 to 3, 5 to 0), saved)
        compose.onAllNodesWithTag("TEXT_FIELD")[1].assertTextContains("0")
    }

    @Test
    fun localBackupAsksForATimestampedFile() {
        BackupRegistry.backupDestinations.add(BackupDestination(R.string.local_storage, null, false))
        show(Stockpile(name = "Home"), mutableListOf())
        compose.onNodeWithText("Backup").performScrollTo().performClick()
        compose.onNodeWithText("Create backup").performClick()
        compose.waitForIdle()
        // The click starts an activity for a result, which Robolectric records instead of running,
        // so the suggested title can be read from its intent.
        val title = shadowOf(compose.activity).nextStartedActivityForResult.intent.getStringExtra(Intent.EXTRA_TITLE)
        // The title must be "Stockpile-", then 23 digits or hyphens, then ".backup", so the check
        // does not depend on the exact characters.
        assertTrue(title, title!!.matches(Regex("Stockpile-[-0-9]{23}\\.backup")))
        BackupRegistry.backupDestinations.clear()
    }

    private fun show(stockpile: Stockpile, saved: MutableList<Pair<Int, Int>>) =
        compose.setContent {
            // The page hands onSaveStockpile a function that returns the stockpile to save. The
            // test calls it, asserts the result is not null and records its people and day counts.
            LandingPage(stockpile, StockpileStatus(), isPremium = false, isExpertMode = false, topOffset = 0f,
                onShowMissing = {}, onShowExpiring = {}, onShowShoppingLists = {},
                onSaveStockpile = { cb -> cb()!!.let { saved.add(it.peopleCount to it.dayCount) } },
                onAddItem = {}, onRemoveItem = {}, onFindItem = {}, onShowItems = {}, onShowProducts = {},
                onBackup = { _, _ -> }, onRestore = {}, onPremium = {}, onExpertMode = {})
        }
}
