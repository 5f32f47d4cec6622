package com.fenletix.android.feature.camerax

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class BarcodeScannerTest {
    /** The camera sees a picture of an EAN-13 barcode; the host activity may use the camera. */
    @get:Rule(order = 0)
    val camera = object : ExternalResource() {
        override fun before() {
            val matrix = MultiFormatWriter().encode("4006381333931", BarcodeFormat.EAN_13, 400, 200)
            val image = BufferedImage(440, 240, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 440) for (y in 0 until 240) {
                val black = x in 20 until 420 && y in 20 until 220 && matrix[x - 20, y - 20]
                image.setRGB(x, y, if (black) 0 else 0xFFFFFF)
            }
            val picture = File.createTempFile("barcode", ".png").also { ImageIO.write(image, "png", it) }
            System.setProperty("stockpile.camera.picture", picture.path)
            val application = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
            shadowOf(application.packageManager).addActivityIfNotPresent(ComponentName(application, ComponentActivity::class.java))
        }

        override fun after() {
            System.clearProperty("stockpile.camera.picture")
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun scansTheBarcodeTheCameraSees() {
        val scanned = mutableListOf<String>()
        compose.setContent { BarcodeScanner(onScan = { scanned += it; it }) }
        // The camera's frames and the scanner's answers come through the paused main looper.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            scanned.isNotEmpty()
        }
        assertEquals("4006381333931", scanned.first())
    }
}
