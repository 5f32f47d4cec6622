/*
 * A Robolectric Compose test checks three things about IntroShowCaseScaffold: it walks its targets
 * by index rather than by layout order, it reports completion once, and a second scaffold whose
 * showIntro starts true again shows no overlay. Page holds a scrolling column with target 2 at the
 * top and target 1 3000 dp below. Page turns its own showIntro off when the scaffold reports
 * completion.
 */
package com.fenralin.lib.showcase

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import com.fenletix.android.ComposeHostRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntroShowCaseScaffoldTest {
    @get:Rule(order = 0)
    val host = ComposeHostRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun stepsThroughTheTargetsInOrderOnce() {
        var completed = 0
        var round by mutableStateOf(0)
        // The two Page calls are separate call sites, so changing round drops the first Page and
        // composes a fresh one whose remembered show starts true again.
        compose.setContent {
            // A new scaffold per round, as when the landing page shows again.
            if (round == 0) Page { completed++ } else Page { completed++ }
        }
        // Only step 1 shows at first, even though target 2 is composed above it.
        compose.onNodeWithText("explains second").assertDoesNotExist()
        // Each step's target and text are scrolled into view, from below and from above
        compose.onNodeWithText("first").assertIsDisplayed()
        compose.onNodeWithText("explains first").assertIsDisplayed()
        compose.onNodeWithTag("INTRO_SHOWCASE").performClick()
        compose.onNodeWithText("second").assertIsDisplayed()
        compose.onNodeWithText("explains second").assertIsDisplayed()
        compose.onNodeWithTag("INTRO_SHOWCASE").performClick()
        compose.onNodeWithTag("INTRO_SHOWCASE").assertDoesNotExist()
        // Two clicks finish both steps, and the completion callback has run exactly once.
        assertEquals(1, completed)

        round = 1
        compose.waitForIdle()
        // The fresh Page asks for the intro again, yet the scaffold shows none.
        compose.onNodeWithTag("INTRO_SHOWCASE").assertDoesNotExist()
    }

    @androidx.compose.runtime.Composable
    private fun Page(onCompleted: () -> Unit) {
        var show by remember { mutableStateOf(true) }
        IntroShowCaseScaffold(scope = "Test", showIntro = show, onShowCaseCompleted = { show = false; onCompleted() }, topOffset = 0f) {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Text("second", Modifier.introShowCaseTarget(index = 2) { Text("explains second") })
                // The spacer puts target 1 far below target 2, so each step needs a scroll to
                // bring its target into view.
                Spacer(Modifier.height(3000.dp))
                Text("first", Modifier.introShowCaseTarget(index = 1) { Text("explains first") })
            }
        }
    }
}
