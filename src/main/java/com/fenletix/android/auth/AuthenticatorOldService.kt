/*
 * Hosts an Authenticator and hands its binder to whoever binds, building it in onCreate before any
 * bind.
 */
package com.fenletix.android.auth

import android.app.Service
import android.content.Intent
import android.os.IBinder

class AuthenticatorOldService : Service() {
    private var authenticator: Authenticator? = null

    /**
     * Null only if onBind runs before onCreate has set the field.
     */
    override fun onBind(intent: Intent): IBinder? = authenticator?.iBinder

    override fun onCreate() {
        authenticator = Authenticator(this)
    }
}
