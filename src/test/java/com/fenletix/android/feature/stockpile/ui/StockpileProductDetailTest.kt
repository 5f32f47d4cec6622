/*
 * Compose test of StockpileProductDetail: it checks that a product stored with a volume unit shows
 * the localized liter label, that an empty name hides the save button, and that an edited name and
 * quantity reach onSave. The saved product keeps the quantity as the text typed into the field.
 */
package com.fenletix.android.feature.stockpile.ui

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.fenletix.android.ComposeHostRule
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.units.VolumeUnit
import com.fenletix.android.units.unitString
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StockpileProductDetailTest {
    @get:Rule(order = 0)
    val host = ComposeHostRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun refusesAnEmptyNameAndSavesTheEditedProduct() {
        // The product's unit type and unit are given as stored strings; the dropdown check below
        // shows how they are displayed.
        val product = StockpileProduct(category = "Drinks", name = "Water", _unitType = "VOLUME", _unit = "LITER")
        val saved = mutableListOf<StockpileProduct>()
        compose.setContent {
            // The product has no items and back was not pressed, so the screen opens in its plain
            // edit state.
            StockpileProductDetail(Stockpile(), listOf("Drinks"), product, hasItems = false, wasBackPressed = false,
                onBack = {}, onChanged = {}, onSave = { provider -> saved.add(provider()) })
        }
        // The expected label comes from the same unitString lookup, so the check does not depend
        // on the translation.
        val liter = ApplicationProvider.getApplicationContext<Context>().unitString(VolumeUnit.LITER)
        // The first dropdown shows the product's unit.
        compose.onAllNodesWithTag("DROPDOWN")[0].assertTextContains(liter)
        compose.onNodeWithTag("NAME").performTextReplacement("")
        // With the name emptied, there is no save button.
        compose.onNodeWithTag("SAVE").assertDoesNotExist()

        compose.onNodeWithTag("NAME").performTextReplacement("Juice")
        // The quantity field writes into _quantityPerPersonAndDay, and the check below shows it is
        // stored as the text "0.5".
        compose.onNodeWithTag("QUANTITY").performTextReplacement("0.5")
        compose.onNodeWithTag("SAVE").performClick()
        compose.waitForIdle()
        assertEquals(listOf("Juice"), saved.map { it.name })
        assertEquals("0.5", saved.single()._quantityPerPersonAndDay)
    }
}
