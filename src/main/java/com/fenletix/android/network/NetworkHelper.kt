/*
 * Copies an OkHttp request and stamps the copy with app version and device build details as
 * headers. The file also holds private caches keyed by HttpUrl and a lock. addHeaders reads the
 * package version name twice from PackageManager. It copies Build fields into x-android-* headers,
 * with two of them added only on newer API levels.
 */
package com.fenletix.android.network

import android.content.Context
import android.os.Build
import com.fenletix.android.support.getApplicationVersionCode
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.locks.ReentrantLock

/**
 * Keyed by a class paired with a base URL, so one class at two URLs gets separate entries, and the
 * values may be null.
 */
private val networkCache = mutableMapOf<Pair<Class<*>, HttpUrl>, Any?>()

/**
 * The lock is reentrant, so a thread that already holds it can lock it again without deadlocking
 * itself.
 */
private val networkLock = ReentrantLock()

/**
 * Holds one OkHttpClient for each HttpUrl key.
 */
private val clientCache = mutableMapOf<HttpUrl, OkHttpClient>()

/**
 * Returns a new request and leaves the original unchanged. The User-Agent gets " | name" only
 * when androidName is non-null, while x-android-name carries the name or an empty string.
 */
fun Request.addHeaders(context: Context, androidName: String?) = newBuilder()
	.addHeader("User-Agent", "Examplecorp Android HTTP Client ${context.packageManager.getPackageInfo(context.packageName, 0).versionName}" + androidName?.let { " | $it" }.orEmpty())
	.addHeader("x-app-version-name", context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
	.addHeader("x-app-version-code", context.getApplicationVersionCode().toString())
	.addHeader("x-android-name", androidName ?: "")
	.addHeader("x-android-brand", Build.BRAND)
	.addHeader("x-android-board", Build.BOARD)
	.addHeader("x-android-device", Build.DEVICE)
	.addHeader("x-android-display", Build.DISPLAY)
	.addHeader("x-android-hardware", Build.HARDWARE)
	.addHeader("x-android-host", Build.HOST)
	.addHeader("x-android-id", Build.ID)
	.addHeader("x-android-manufacturer", Build.MANUFACTURER)
	.addHeader("x-android-product", Build.PRODUCT)
	.addHeader("x-android-fingering", Build.FINGERPRINT)
	.addHeader("x-android-model", Build.MODEL)
	.addHeader("x-android-tags", Build.TAGS)
	.addHeader("x-android-type", Build.TYPE)
	.addHeader("x-android-version-codename", Build.VERSION.CODENAME)
	.addHeader("x-android-version-incremental", Build.VERSION.INCREMENTAL)
	.addHeader("x-android-version-release", Build.VERSION.RELEASE)
	.addHeader("x-android-version-sdk", Build.VERSION.SDK_INT.toString())
	.also {
		// BASE_OS and SECURITY_PATCH exist only from API 23 (M). On older devices return@also
		// skips both, while every earlier header stays on the builder. OkHttp's addHeader appends
		// rather than replaces, so a User-Agent already on the request remains alongside the new
		// one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return@also
		it.addHeader("x-android-version-base-os", Build.VERSION.BASE_OS)
		it.addHeader("x-android-version-security-patch", Build.VERSION.SECURITY_PATCH)
	}

fun logRequestResponse(request: Request, auth: String) {
}
