/*
 * Launches the full app under Robolectric through AppStart, which plays the splash activity, the
 * prepare service and then MainActivity. The tests check what a start leaves behind. These include
 * the landing page showing "Plan" and one default stockpile seeded with products. They also cover
 * old item photos being moved at the next start, plugins prepared and cleaned up before the main
 * screen, and a rooted-device warning that holds the start. seeded polls the Realm database, and a
 * system property set by one test is cleared after each test.
 */
package com.fenletix.stockpile

import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import android.os.Environment
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.fs.photoFile
import com.fenletix.android.fs.productPhotoFile
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.transaction
import com.fenletix.android.preferences.ServerUrlBase
import com.fenletix.android.preferences.SynchronizationPreferences
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.standin.GraphQlServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The stored stockpiles (origin and name) and the number of products, once seeding is done. */
    private fun seeded(): Pair<List<Pair<Any?, String?>>, Int> {
        // Polls for up to 30 s until at least one product exists. Each poll opens and closes its
        // own PersistenceHelper.
        compose.waitUntil(30_000) { PersistenceHelper(app).use { it.where(StockpileProduct::class.java).findAll().size > 0 } }
        // Reads each stockpile as an (originId, name) pair, together with the product count, in a
        // fresh helper.
        return PersistenceHelper(app).use { realm ->
            realm.where(Stockpile::class.java).findAll().map { it.originId to it.name } to
                    realm.where(StockpileProduct::class.java).findAll().size
        }
    }

    @After
    fun notRooted() {
        // The rooted test sets a JVM-wide property, and clearing it after every test keeps it from
        // leaking into the next one.
        System.clearProperty("stockpile.rooted")
    }

    /** The start: `mvn test -Dtest=AppStartTest#firstStart` prints the landing page and saves it to target/start.png. */
    @Test
    fun firstStart() {
        // The app's GraphQL server is the stand-in on this machine
        GraphQlServer.start(0, File(GraphQlServer.DATA)).use { server ->
            SynchronizationPreferences.ServerUrlBase.set(app, server.url)
            AppStart().awaitMain()
            compose.onNodeWithText("Plan").assertExists()
            // The prepare service was started once, so it finished once and the splash opened MainActivity once
            assertNull(shadowOf(app).nextStartedActivity)
            // Int.MAX_VALUE prints the whole semantics tree, with no depth cut off.
            println(compose.onRoot().printToString(Int.MAX_VALUE))
            File("target/start.png").outputStream().use {
                compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        val (stockpiles, products) = seeded()
        // The single stockpile is stored under the literal name "{stockpile_default}".
        assertEquals(listOf("{stockpile_default}"), stockpiles.map { it.second })
        assertTrue(products > 0)
    }

    @Test
    fun secondStartNeitherMigratesNorSeedsAgain() {
        // The first start seeds, and its MainActivity is closed before the second start is made.
        AppStart().awaitMain().close()
        val first = seeded()
        AppStart().awaitMain()
        compose.onNodeWithText("Plan").assertExists()
        // Equal pairs mean the second start added no stockpile and no product.
        assertEquals(first, seeded())
    }

    @Test
    fun oldPhotosOfTwoItemsWithOneBarcodeAreMovedAtTheNextStart() {
        // External storage is reported as mounted before any photo path is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        AppStart().awaitMain().close()
        seeded()
        // Both items carry one barcode. The checks below follow each item's photo and the
        // barcode-keyed product photo.
        val items = listOf(StockpileItem(name = "Tea", barcode = "5012345678900"), StockpileItem(name = "Green tea", barcode = "5012345678900"))
        // copyToRealm stores managed copies, while the unmanaged originals stay in items for the
        // originId checks.
        PersistenceHelper(app).transaction { realm -> realm.where(Stockpile::class.java).findFirst()!!.items.addAll(items.map { realm.copyToRealm(it) }) }
        // Each old photo file holds its item's name, so the test can tell where each one ends up.
        items.forEach { item -> item.originId!!.photoFile(app)!!.apply { parentFile!!.mkdirs() }.writeText(item.name) }
        AppStart().awaitMain()
        compose.onNodeWithText("Plan").assertExists()
        items.forEach { item ->
            assertEquals(item.name, item.originId!!.productPhotoFile(app)!!.readText())
            assertFalse(item.originId!!.photoFile(app)!!.exists())
        }
        assertTrue("5012345678900".productPhotoFile(app)!!.exists())
    }

    @Test
    fun theStartFinishesAfterThePluginsArePrepared() {
        // A synchronized list keeps each addition whole, whichever thread the plugin calls come
        // from.
        val events = Collections.synchronizedList(mutableListOf<String>())
        val plugin = object : Plugin, PluginPrepare {
            // The 200 ms sleep makes prepare slow, so the assertion holds only if the start waits
            // for it.
            override fun prepare() { Thread.sleep(200); events.add("prepare") }
            override fun cleanup() { events.add("cleanup") }
        }
        plugin.register()
        try {
            AppStart().awaitMain()
            // By the time awaitMain returns, prepare and then cleanup have run, in that order and
            // once each.
            assertEquals(listOf("prepare", "cleanup"), events)
        } finally {
            // Removing the plugin in finally keeps it out of later tests even when the assertion
            // fails.
            AppRegistry.pluginRegistry.remove(plugin)
        }
    }

    @Test
    fun rootedDeviceWarningHoldsTheStartUntilConfirmed() {
        // Turns the rooted check on through a system property.
        System.setProperty("stockpile.rooted", "true")
        val start = AppStart()
        // Idling the main looper lets the splash show its warning.
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithText("Rooted device").assertExists()
        // No service has been started yet, so the warning holds the start before the prepare
        // service runs.
        assertNull(shadowOf(app).peekNextStartedService())
        compose.onNodeWithText("Understood").performClick()
        // After the warning is confirmed, the start goes on to MainActivity.
        start.awaitMain()
        compose.onNodeWithText("Plan").assertExists()
    }
}
