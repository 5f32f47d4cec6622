// Stand-in for Google Sign-In (a Google service): one account is signed in, named by the system property stockpile.google.account.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.content.Context;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return new GoogleSignInAccount(new Account(
                System.getProperty("stockpile.google.account", "tester@example.com"), "com.google"));
    }
}
