/*
 * Gives the Android account framework an authenticator that performs no work. Five callbacks throw
 * UnsupportedOperationException. addAccount and confirmCredentials return null and never touch the
 * response object, so no account or result is produced through them.
 */
package com.fenletix.android.auth

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle

class Authenticator(context: Context) : AbstractAccountAuthenticator(context) {
    override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle {
        throw UnsupportedOperationException()
    }

    /**
     * Adding an account yields no result bundle. No intent is returned either, so the framework
     * has no screen to start for it.
     */
    override fun addAccount(response: AccountAuthenticatorResponse,
                            accountType: String,
                            authTokenType: String,
                            requiredFeatures: Array<out String>,
                            options: Bundle): Bundle? {
        return null
    }

    override fun confirmCredentials(response: AccountAuthenticatorResponse,
                                    account: Account,
                                    options: Bundle): Bundle? {
        return null
    }

    /**
     * No tokens are issued here. Drive access in getDriveService builds its own
     * GoogleAccountCredential and never calls this method.
     */
    override fun getAuthToken(response: AccountAuthenticatorResponse, account: Account, authTokenType: String, options: Bundle): Bundle {
        throw UnsupportedOperationException()
    }

    override fun getAuthTokenLabel(authTokenType: String): String {
        throw UnsupportedOperationException()
    }

    override fun updateCredentials(response: AccountAuthenticatorResponse,
                                   account: Account,
                                   authTokenType: String,
                                   options: Bundle): Bundle {
        throw UnsupportedOperationException()
    }

    override fun hasFeatures(response: AccountAuthenticatorResponse,
                             account: Account,
                             features: Array<out String>): Bundle {
        throw UnsupportedOperationException()
    }
}
