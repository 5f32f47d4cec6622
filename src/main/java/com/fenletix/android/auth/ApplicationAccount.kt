/*
 * Holds the signed-in user's profile and this device's credentials in properties stored through
 * the preference delegates, and builds HTTP Basic auth headers from the device id, the device
 * token and a shared key. On construction it fixes the device id, copies data from older
 * AccountManager accounts once, and then removes those accounts. signIn and signOut flip the
 * signed-in flag and notify the companion's listeners on the main thread, while replacing the
 * device token notifies a second listener set.
 */
package com.fenletix.android.auth

import android.accounts.AccountManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.preferences.nullablePreference
import com.fenletix.android.preferences.preference
import com.fenletix.android.support.toUuidOrNull

import java.nio.charset.Charset
import java.util.UUID

class ApplicationAccount(internal val context: Context, accountManager: AccountManager) {

	companion object {
		private val TAG = ApplicationAccount::class.simpleName

		const val PROPERTY_EMAIL = "email"
		const val PROPERTY_GIVEN_NAME = "givenName"
		const val PROPERTY_FAMILY_NAME = "familyName"
		const val PROPERTY_DISPLAY_NAME = "displayName"
		const val PROPERTY_PROFILE_PICTURE = "profilePictureUri"
		const val PROPERTY_GOOGLE_ID = "googleId"
		const val PROPERTY_GOOGLE_ID_TOKEN = "tokenGoogleId"
		const val PROPERTY_DEVICE_ID = "deviceId"

		var sharedSecretKey: String? = null

		/**
		 * A null password becomes an empty one, so for username "a" the input is "a:" and the
		 * result is "Basic YTo=". NO_WRAP keeps the header on one line.
		 */
		fun serverBasicAuth(username: String, password: String?): String {
			val string = "${username}:${password ?: ""}"
			val charset = Charset.forName("UTF-8")
			return "Basic ${Base64.encodeToString(string.toByteArray(charset), Base64.NO_WRAP)}"
		}

		/**
		 * These sets live in the companion, so they are shared by every instance. The first is run
		 * by signIn and signOut; the second by deviceToken's change callback.
		 */
		val onSignedListeners = mutableSetOf<(ApplicationAccount) -> Unit>()
		val onDeviceTokenResetListeners = mutableSetOf<(ApplicationAccount) -> Unit>()
	}

	var email: String? by context.nullablePreference(null)
	var givenName: String? by context.nullablePreference(null)
	var familyName: String? by context.nullablePreference(null)
	var displayName: String? by context.nullablePreference(null)
	private var profilePicture: String? by context.nullablePreference(null)
	var googleId: String? by context.nullablePreference(null)
	var googleIdToken: String? by context.nullablePreference(null)
	var deviceId: UUID by context.preference(UUID.randomUUID())
	/**
	 * A new token clears isAssigned, and the second listener set runs on the calling thread.
	 */
	var deviceToken: String? by context.nullablePreference(null,
		onChange = { _: String? ->
			isAssigned = false
			onDeviceTokenResetListeners.forEach { it(this) }
		})
	var isSignedIn: Boolean by context.preference(false)
	var isAssigned: Boolean by context.preference(false)
	var isMigrated: Boolean by context.preference(false)

	var profilePictureUri: Uri?
		get() = profilePicture?.let { try {
			Uri.parse(it)
		} catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
			null
		}}
		set(value) {
			profilePicture = value?.toString()
		}

	val serverBasicAuth: String
		get() = serverBasicAuth(deviceId.toString(), deviceToken)

	/**
	 * Puts "--" before the device id and uses sharedSecretKey as the password, which is empty
	 * while the key is null.
	 */
	val serverInitialAuth: String
		get() = serverBasicAuth("--$deviceId", sharedSecretKey)

	init {
		// Stores the drawn default, so the device keeps its id across starts.
		deviceId = deviceId
		// Only the first account of each type is read. isMigrated is set after the first copy, so
		// a later type's account is only removed, not copied.
		listOf("com.fenletix.logbook.account", "com.fenletix").forEach { type ->
			try {
				accountManager.getAccountsByType(type).firstOrNull()?.let { account ->
					// Migrate from old account manager
					if (isMigrated.not()) {
						// Only values the account actually holds overwrite the stored ones.
						accountManager.getUserData(account, PROPERTY_EMAIL)?.let { email = it }
						accountManager.getUserData(account, PROPERTY_GIVEN_NAME)?.let { givenName = it }
						accountManager.getUserData(account, PROPERTY_FAMILY_NAME)?.let { familyName = it }
						accountManager.getUserData(account, PROPERTY_DISPLAY_NAME)?.let { displayName = it }
						accountManager.getUserData(account, PROPERTY_PROFILE_PICTURE)?.let {
							profilePicture = it
						}
						accountManager.getUserData(account, PROPERTY_GOOGLE_ID)?.let { googleId = it }
						accountManager.getUserData(account, PROPERTY_GOOGLE_ID_TOKEN)?.let { googleIdToken = it }
						accountManager.getUserData(account, PROPERTY_DEVICE_ID)?.let {
							it.toUuidOrNull()?.let { uuid -> deviceId = uuid }
						}
						accountManager.getPassword(account)?.let { deviceToken = it }
						// This runs after the password, so a peeked "tokenDevice" token wins over
						// the password.
						accountManager.peekAuthToken(account, "tokenDevice")?.let { deviceToken = it }
						isMigrated = true
					}

					// Clean up old account manager
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
						// This call needs API 22 and up, so on older devices the old account stays
						// in place.
						accountManager.removeAccountExplicitly(account)
					}
				}
			} catch (e: SecurityException) {
				// A SecurityException is recorded, and the loop moves on to the next type.
				FirebaseCrashlytics.getInstance().recordException(e)
			}
		}
	}

	/**
	 * Mark as signed in and notify all [onSignedListeners] on the main thread.
	 */
	fun signIn() {
		isSignedIn = true
		Handler(Looper.getMainLooper()).post {
			onSignedListeners.forEach { it(this) }
		}
	}

	/**
	 * A fresh device id and a null token mean serverBasicAuth yields different credentials after
	 * signing out.
	 */
	fun signOut() {
		email = null
		givenName = null
		familyName = null
		displayName = null
		profilePicture = null
		googleId = null
		googleIdToken = null
		isAssigned = false
		deviceId = UUID.randomUUID()
		deviceToken = null
		isSignedIn = false
		Handler(Looper.getMainLooper()).post {
			onSignedListeners.forEach { it(this) }
		}
	}
}
