package com.fenletix.android.splash_screen

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.android.preferences.ServerUrlBase
import com.fenletix.android.preferences.SynchronizationPreferences
import com.fenletix.logbook.feature.billing.Feature
import com.fenletix.logbook.feature.billing.has
import com.fenletix.standin.GraphQlServer
import com.fenletix.stockpile.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityConcernTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun serverRequiringANewerVersionBringsUpTheNewVersionDialog() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The server's data asks for version 2680 (the app is 2670) and offers premium for free, which the app must not take.
        val data = File.createTempFile("info", ".json").apply {
            // Writes the patched data into a temporary file, so the shared GraphQlServer.DATA file
            // itself is left as it was.
            writeText(File(GraphQlServer.DATA).readText()
                .replace("1.0.2670", "1.0.2680").replace("\"premiumAdditionalInfo\"", "\"premiumForFree\": true, \"premiumAdditionalInfo\""))
        }
        // use closes the server when the block ends, including when an assertion fails.
        GraphQlServer.start(0, data).use { server ->
            SynchronizationPreferences.ServerUrlBase.set(context, server.url)
            AppStart().awaitMain()
            // The dialog appears only after the start's background work. Each poll advances the
            // main looper by 100 ms, and polling stops once a dialog shows or after 10 s.
            compose.waitUntil(10_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                ShadowDialog.getLatestDialog()?.isShowing == true
            }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Version 1.0.2680 is available.", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
            // 2680 is the build part of the "1.0.2680" version string put into the data.
            assertEquals(2680, CommonPreferences.VersionRequired.get(context))
            assertFalse(context.has(Feature.PRODUCT_CATALOG))
        }
    }
}
