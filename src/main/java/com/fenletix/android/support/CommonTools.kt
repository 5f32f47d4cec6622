package com.fenletix.android.support

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.util.UUID

/**
 * The UUID this text names, or null when it names none.
 */
fun String.toUuidOrNull(): UUID? = try {
    UUID.fromString(this)
} catch (e: IllegalArgumentException) {
    null
}

/**
 * The file URI of this file, or null when it has none.
 */
fun File.toUriOrNull(): android.net.Uri? = try {
    android.net.Uri.fromFile(this)
} catch (e: Exception) {
    null
}

fun Context.getAndroidName(): String? {
    fun Context.getSettingsSystem(key: String): String? = Settings.System.getString(this.contentResolver, key)?.takeIf { it.isNotBlank() }
    // A SecurityException is recorded and treated as unset so the next fallback runs.
    fun Context.getSettingsSecure(key: String): String? = try {
        Settings.Secure.getString(this.contentResolver, key)?.takeIf { it.isNotBlank() }
    } catch (e: SecurityException) {
        FirebaseCrashlytics.getInstance().recordException(e)
        null
    }

    fun Context.getBluetoothName(): String? = try {
        (this.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.name?.takeIf { it.isNotBlank() }
    } catch (e: SecurityException) {
        FirebaseCrashlytics.getInstance().recordException(e)
        null
    }
    // Blank values count as unset. Tries settings, the Bluetooth adapter, then device name and
    // owner info. MODEL is used alone when it already contains MANUFACTURER.
    return getSettingsSystem("bluetooth_name") ?: getSettingsSecure("bluetooth_name") ?: getBluetoothName() ?: getSettingsSystem("device_name")
    ?: getSettingsSecure("lock_screen_owner_info") ?: Build.MODEL?.takeIf { it.contains(Build.MANUFACTURER) } ?: "${Build.MANUFACTURER} ${Build.MODEL}"
}

/**
 * From API 28 the long version code is truncated to Int.
 */
fun Context.getApplicationVersionCode() =
    if (Build.VERSION.SDK_INT >= 28) packageManager.getPackageInfo(packageName, 0).longVersionCode.toInt()
    else @Suppress("DEPRECATION") packageManager.getPackageInfo(packageName, 0).versionCode

/**
 * Runs [block] at once on the main thread, or posts it there from any other thread.
 */
fun runOnMainThread(block: () -> Unit) {
	if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}

/**
 * Whether the device has any camera.
 */
fun Context.hasCamera(): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
