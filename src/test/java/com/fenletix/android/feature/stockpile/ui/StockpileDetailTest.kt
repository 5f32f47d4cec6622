/*
 * Compose test of StockpileDetail's name validation: an empty name, or one already used by another
 * stockpile in the list, shows an error and hides the save button, while a new name saves.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.fenletix.android.feature.stockpile.realm.Stockpile
import org.junit.Assert.assertEquals
import com.fenletix.android.ComposeHostRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StockpileDetailTest {
    /**
     * Order 0 makes the host rule wrap the compose rule, so it is in place before the activity and
     * content are set up.
     */
    @get:Rule(order = 0)
    val host = ComposeHostRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun refusesAnEmptyOrDuplicateNameAndSavesAPlainOne() {
        val stockpile = Stockpile(name = "")
        val saved = mutableListOf<String>()
        compose.setContent {
            // Cellar in the list of existing stockpiles is what makes typing Cellar a duplicate;
            // onSave gets a builder lambda, and the test calls it to record the name that would be
            // saved.
            StockpileDetail(listOf(Stockpile(name = "Cellar")), emptyList(), stockpile, false,
                onBack = {}, onChanged = {}, onSave = { cb -> saved.add(cb!!().name) })
        }
        compose.onNodeWithTag("NAME").performTextReplacement("Cellar")
        compose.onNodeWithTag("NAME_ERROR").assertTextEquals("This value already exists")
        compose.onNodeWithTag("NAME").performTextReplacement("")
        compose.onNodeWithTag("NAME_ERROR").assertTextEquals("This field is required")
        // The save button is not shown at all while the name has an error.
        compose.onNodeWithTag("SAVE").assertDoesNotExist()

        compose.onNodeWithTag("NAME").performTextReplacement("Home")
        compose.onNodeWithTag("NAME_ERROR").assertDoesNotExist()
        compose.onNodeWithTag("SAVE").performClick()
        // Lets the click's work finish so onSave has run before the check.
        compose.waitForIdle()
        assertEquals(listOf("Home"), saved)
    }
}
