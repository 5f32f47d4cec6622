/*
 * Checks that an account's properties outlive the instance that wrote them and that a legacy
 * account is taken over once. Each test builds ApplicationAccount instances on Robolectric's
 * AccountManager and reads back, through a fresh instance, what an earlier one stored. After
 * signIn and signOut the main looper is idled before the next instance looks.
 */
package com.fenletix.android.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ApplicationAccountTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val accountManager = AccountManager.get(context)

    @Test
    fun keepsItsPropertiesInPreferences() {
        val account = ApplicationAccount(context, accountManager)
        assertNull(account.email)
        assertFalse(account.isSignedIn)
        // Read before any write, so later instances can be compared with it: it stays the same
        // through sign-in and differs after sign-out.
        val deviceId = account.deviceId

        account.email = "a@b.c"
        account.isAssigned = true
        var resets = 0
        // The listener list lives on the companion, so it is reached without an instance; the
        // counter must end at one, for the single token change.
        ApplicationAccount.onDeviceTokenResetListeners.add { resets++ }
        account.deviceToken = "token"
        account.signIn()
        // Idling the main looper runs whatever signIn left queued there before the next instance
        // reads the stored values.
        ShadowLooper.idleMainLooper()

        // A new instance reads what the first one wrote, and a new token reset the assignment.
        val again = ApplicationAccount(context, accountManager)
        assertEquals("a@b.c", again.email)
        assertEquals("token", again.deviceToken)
        assertTrue(again.isSignedIn)
        assertFalse(again.isAssigned)
        assertEquals(1, resets)
        assertEquals(deviceId, again.deviceId)

        again.signOut()
        ShadowLooper.idleMainLooper()
        val signedOut = ApplicationAccount(context, accountManager)
        assertNull(signedOut.email)
        assertNull(signedOut.deviceToken)
        assertFalse(signedOut.isSignedIn)
        // Sign-out clears the email and the token and leaves a different device id for the next
        // instance.
        assertNotEquals(deviceId, signedOut.deviceId)
    }

    @Test
    fun migratesTheLegacyAccountOnce() {
        // Only the app that registers a type's authenticator may read and remove its accounts.
        val authenticator = "android.accounts.AccountAuthenticator"
        // Finds the app's authenticator services and, for each, steps the XML parser forward to
        // the account-authenticator tag and reads its accountType attribute.
        val types = context.packageManager.queryIntentServices(Intent(authenticator).setPackage(context.packageName), PackageManager.GET_META_DATA)
            .map { it.serviceInfo.loadXmlMetaData(context.packageManager, authenticator).run { while (name != "account-authenticator") next(); getAttributeValue("http://schemas.android.com/apk/res/android", "accountType") } }
        assertEquals(setOf("com.fenletix.logbook.account", "com.fenletix"), types.toSet())
        val legacyId = UUID.randomUUID()
        // The legacy account holds the email and the device id as user data and the device token
        // as its password.
        val legacy = Account("someone", "com.fenletix")
        shadowOf(accountManager).addAccount(legacy)
        accountManager.setUserData(legacy, ApplicationAccount.PROPERTY_EMAIL, "old@mail.org")
        accountManager.setUserData(legacy, ApplicationAccount.PROPERTY_DEVICE_ID, legacyId.toString())
        accountManager.setPassword(legacy, "secret")

        // Constructing the instance alone performs the migration: it copies the three values and
        // removes the legacy account, which the last assertion confirms.
        val account = ApplicationAccount(context, accountManager)

        assertEquals("old@mail.org", account.email)
        assertEquals(legacyId, account.deviceId)
        assertEquals("secret", account.deviceToken)
        assertTrue(account.isMigrated)
        assertEquals(0, accountManager.getAccountsByType("com.fenletix").size)
    }
}
