/*
 * Drives the whole app under Robolectric with a camera whose picture is a generated EAN-13 image,
 * and checks what a scanned barcode does in each of its modes. showBarcode writes a PNG and points
 * the "stockpile.camera.picture" system property at it. startWithCamera sets that picture before
 * the app starts and waits for seeded products. Because the main looper is paused, awaitFrames
 * must advance it in steps of 100 ms for camera frames and scan results to arrive. The tests share
 * the realm store and the fakeBarcode global, so tearDown resets the property, the paid billing
 * state and fakeBarcode after each test.
 */
package com.fenletix.stockpile

import android.Manifest
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.feature.camerax.fakeBarcode
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.injection.HandlerModule
import com.fenletix.android.fs.productPhotoFile
import com.fenletix.android.fs.sameAs
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.transaction
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.currentTimeZoneOffset
import com.fenletix.android.support.format
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import org.junit.After
import org.junit.Before
import androidx.compose.ui.test.assertTextContains
import com.android.billingclient.api.PaidBilling
import com.fenletix.android.preferences.ServerUrlBase
import com.fenletix.android.preferences.SynchronizationPreferences
import com.fenletix.android.units.WeightUnit
import com.fenletix.android.units.unitString
import com.fenletix.logbook.feature.billing.Feature
import com.fenletix.logbook.feature.billing.ProductRegistry
import com.fenletix.logbook.feature.billing.has
import com.fenletix.standin.GraphQlServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowEnvironment
import android.os.Environment
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.Date
import java.util.UUID
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BarcodeScanTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun products() {
        // Each test starts with exactly the app's own billing products in the shared registry,
        // whatever earlier tests added to it.
        ProductRegistry.products.clear()
        ProductRegistry.products.addAll(BillingProduct.values())
        // External storage reports itself mounted for the whole test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The device plays the scanner's beep.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
    }

    @After
    fun noPicture() {
        // Without this, the next test's camera would still see this test's barcode picture until
        // its own showBarcode call.
        System.clearProperty("stockpile.camera.picture")
        PaidBilling.clear()
        fakeBarcode = null
    }

    @Test
    fun scannedCodeOfAStoredItemAddsRemovesOrOpensIt() {
        // The camera sees this code from the first frame, and the stored item below carries the
        // same barcode, so each mode finds that item.
        val main = startWithCamera("4006381333931")
        // One day in milliseconds: 24 × 3,600,000 = 86,400,000. The item gets two expiry dates, 10
        // and 20 days ahead.
        val day = 24 * 3600_000L
        val id = storeItem("Tomato paste", "4006381333931", Date(System.currentTimeMillis() + 10 * day), Date(System.currentTimeMillis() + 20 * day))

        compose.onNodeWithText("Add to stock").performClick()
        awaitFrames { compose.onNodeWithTag("ADD_ITEM").isDisplayedNow() }
        compose.onNodeWithTag("ADD_ITEM").performClick()
        // Adding to stock appends one expiry date, so the count goes from 2 to 3.
        awaitFrames { dates(id).size == 3 }

        back(main)
        compose.onNodeWithText("Remove item").performClick()
        // The earliest date is read before removal, because removing takes that date out of the
        // list and the snackbar text names it.
        val earliest = dates(id).min()
        awaitFrames { dates(id).size == 2 }
        assertTrue(earliest !in dates(id))
        // The message shows the removed date formatted in the current time-zone offset, so the
        // expected text is built the same way.
        compose.onNodeWithText("Removed Tomato paste (expiring ${earliest.format(currentTimeZoneOffset(), Decoration.DATE)})").assertExists()

        back(main)
        compose.onNodeWithText("Find item").performClick()
        awaitFrames { compose.onNodeWithTag("NAME").isDisplayedNow() }
        compose.onNodeWithText("Tomato paste").assertExists()

        // A photo of the opened item is saved square and at most 800 px wide.
        compose.onNodeWithText("Take a photo").performClick()
        // The only clickable node inside the open dialog is the one that takes the picture.
        awaitFrames { compose.onNode(hasClickAction() and hasAnyAncestor(isDialog())).isDisplayedNow() }
        compose.onNode(hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        val photo = id.productPhotoFile(app)!!
        awaitFrames { photo.length() > 0 }
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight, so the check
        // reads the saved size without loading the pixels.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(photo.path, it) }
        // The camera picture is 1200x900, yet the saved photo is 800x800, so the photo is cropped
        // square and scaled down.
        assertEquals(800 to 800, size.outWidth to size.outHeight)

        // A second photo replaces the first, the barcode's copy too.
        val first = photo.readBytes()
        // A different barcode gives a different picture, so the wait below can tell the new photo
        // from the first by its bytes.
        showBarcode("5901234123457")
        // Once a photo exists, the control may show an image described as "Photo" instead of the
        // "Take a photo" label, so either one is matched.
        compose.onNode(hasClickAction() and (hasText("Take a photo") or hasContentDescription("Photo"))).performClick()
        awaitFrames { compose.onNode(hasClickAction() and hasAnyAncestor(isDialog())).isDisplayedNow() }
        compose.onNode(hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        awaitFrames { !photo.readBytes().contentEquals(first) }
        // The copy filed under the barcode is finished on the background thread, so that looper is
        // drained before the two files are compared.
        shadowOf(HandlerModule.backgroundHandlerThread.looper).idle()
        assertTrue("4006381333931".productPhotoFile(app)!!.sameAs(photo))
    }

    @Test
    fun aFrameAfterAPendingFakeCodeIsStillScanned() {
        startWithCamera("4006381333931")
        storeItem("Tomato paste", "4006381333931")
        // The next frame would report this code, which matches no stored item. The test expects
        // the item behind the camera's real picture to open anyway.
        fakeBarcode = "5901234123457"
        compose.onNodeWithText("Find item").performClick()
        // The fake code is not stored; the camera's next frame finds the stored item
        awaitFrames { compose.onNodeWithTag("NAME").isDisplayedNow() }
        compose.onNodeWithText("Tomato paste").assertExists()
    }

    @Test
    fun unknownCodeOpensANewItemHoldingIt() {
        startWithCamera("4006381333931")
        compose.onNodeWithText("Add to stock").performClick()
        awaitFrames { compose.onNodeWithTag("BARCODE").isDisplayedNow() }
        // An unknown code opens a new-item screen with the scanned code filled into its barcode
        // field.
        compose.onNodeWithText("4006381333931").assertExists()
        // Unpaid: no look-up runs, so no search progress stays open.
        compose.onNodeWithText("Searching…").assertDoesNotExist()
    }

    @Test
    fun lookUpFillsANewItemFromTheServerOrLeavesItAsEntered() {
        // use closes the server even when an assertion fails.
        GraphQlServer.start(0, File(GraphQlServer.DATA)).use { server ->
            SynchronizationPreferences.ServerUrlBase.set(app, server.url)
            // Premium through the app's purchase path: the store holds a subscription.
            PaidBilling.hold(BillingProduct.SUBSCRIPTION_MONTH.id, "token-1")
            val main = startWithCamera("5901234123457")
            // Look-ups only start after billing has granted the catalogue feature, so the test
            // waits for that before scanning.
            compose.waitUntil(10_000) { app.has(Feature.PRODUCT_CATALOG) }

            compose.onNodeWithText("Add to stock").performClick()
            awaitFrames { compose.onNodeWithText("5901234123457").isDisplayedNow() }
            // Waiting until the progress text is gone ensures the server's answer has been applied
            // before the name is checked.
            awaitFrames { !compose.onNodeWithText("Searching…").isDisplayedNow() }
            compose.onNodeWithTag("NAME").assertTextContains("Item 1")

            // The new picture is in place before leaving the screen, so the next scan on return
            // reads this second code.
            showBarcode("4001234567891")
            back(main)
            awaitFrames { compose.onNodeWithText("4001234567891").isDisplayedNow() }
            awaitFrames { compose.onNodeWithText("Long grain rice").isDisplayedNow() }
            compose.onNodeWithTag("QUANTITY").assertTextContains("500")
            compose.onNodeWithTag("PRODUCT").assertTextContains("Rice")
            compose.onNodeWithText(app.unitString(WeightUnit.GRAM)).assertExists()
        }
    }

    /**
     * Turns a missing node into false instead of an AssertionError, so it can be used inside
     * polling conditions.
     */
    private fun androidx.compose.ui.test.SemanticsNodeInteraction.isDisplayedNow() = try { assertExists(); true } catch (e: AssertionError) { false }

    /**
     * The order matters: the picture and the camera permission must be ready before the activity
     * starts. The wait for at least one stored product ensures the seeded stockpile exists before
     * storeItem looks it up.
     */
    private fun startWithCamera(code: String): ActivityScenario<MainActivity> {
        showBarcode(code)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        AppStart.introShowcaseSeen()
        return AppStart().awaitMain().also {
            compose.waitUntil(30_000) { PersistenceHelper(app).use { it.where(StockpileProduct::class.java).findAll().size > 0 } }
        }
    }

    /**
     * Puts an unmanaged item into the first stockpile and returns its originId. Any expiring dates
     * given become the item's expiry list, and with none the list stays empty.
     */
    private fun storeItem(name: String, code: String, vararg expiring: Date): UUID {
        val item = StockpileItem(name = name, barcode = code).apply { expirationDates.addAll(expiring) }
        // The stockpile status is worked out on the background thread: store once it is done.
        shadowOf(HandlerModule.backgroundHandlerThread.looper).idle()
        PersistenceHelper(app).transaction { realm ->
            realm.where(Stockpile::class.java).findFirst()!!.items.add(realm.copyToRealm(item))
        }
        compose.waitForIdle()
        return item.originId!!
    }

    /**
     * Opens a fresh realm for each read, so it sees writes made from other threads. first throws
     * if no item has that id.
     */
    private fun dates(id: UUID) = PersistenceHelper(app).use { realm ->
        realm.where(StockpileItem::class.java).findAll().first { it.originId == id }.expirationDates.toList()
    }

    private fun back(main: ActivityScenario<MainActivity>) {
        main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    /** Lets the camera's frames and the scanner's answers through the paused main looper until [done]. */
    private fun awaitFrames(done: () -> Boolean) = compose.waitUntil(20_000) {
        // Each poll moves the paused main looper 100 ms forward, so 20 s of waiting allows many
        // frame-and-answer rounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    companion object {
        /** Puts a 1200x900 picture of the EAN-13 [code] in front of the camera stand-in. */
        fun showBarcode(code: String) {
            // The EAN-13 matrix is 1000x600, drawn onto a 1200x900 white canvas.
            val matrix = MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 1000, 600)
            val image = BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 1200) for (y in 0 until 900) {
                // The matrix sits at offset (100, 150), leaving a white margin of 100 px on the
                // left and right and 150 px on the top and bottom. For example, pixel (100, 150)
                // reads matrix[0, 0] and pixel (1099, 749) reads matrix[999, 599].
                val black = x in 100 until 1100 && y in 150 until 750 && matrix[x - 100, y - 150]
                image.setRGB(x, y, if (black) 0 else 0xFFFFFF)
            }
            val picture = File.createTempFile("barcode", ".png").also { ImageIO.write(image, "png", it) }
            // The camera reads its picture from this property, and noPicture clears it after every
            // test.
            System.setProperty("stockpile.camera.picture", picture.path)
        }
    }
}
