/*
 * Renders a single ListItem in a Compose test host and types into its value field. It checks that
 * NUMBER validation shows or hides the error node, whose tag is built from the tag prefix. It also
 * checks that each validity result reaches onValid.
 */
package com.fenletix.android.ui.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import com.fenletix.android.ComposeHostRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListItemTest {
    /** The host activity of the composables, declared to the package manager. */
    @get:Rule(order = 0)
    val host = ComposeHostRule()

    /**
     * Order 1 places this rule inside the host rule, so the host is set up before the compose
     * activity starts.
     */
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun showsTheValidationErrorOfItsValue() {
        val validity = mutableListOf<Boolean>()
        compose.setContent {
            // The value lives in test state, so onValueChange feeds each replacement back into
            // ListItem.
            var count by remember { mutableStateOf("2") }
            ListItem(tagPrefix = "ITEM", title = "Count", value = count, onValueChange = { count = it },
                onValidate = Validations.NUMBER, onValid = { validity.add(it) })
        }
        compose.onNodeWithTag("ITEM_VALUE_ERROR").assertDoesNotExist()

        compose.onNodeWithTag("ITEM_VALUE").performTextReplacement("2x")
        compose.onNodeWithTag("ITEM_VALUE_ERROR").assertIsDisplayed().assertTextEquals("Please enter a number")

        compose.onNodeWithTag("ITEM_VALUE").performTextReplacement("12")
        compose.onNodeWithTag("ITEM_VALUE_ERROR").assertDoesNotExist()
        // Records one result per value: true for the initial "2", false for "2x" and true for
        // "12".
        assertEquals(listOf(true, false, true), validity)
    }
}
