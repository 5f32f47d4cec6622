/*
 * Opens a synced Realm on demand, hands it to the caller's callback and closes it afterwards. The
 * first call has no SyncConfiguration yet, so it logs in with an API key. It then builds the
 * config under the write lock, with the subclass's initial subscriptions, and caches it. Later
 * calls reuse the cached config under the read lock. transaction wraps query to run the callback
 * in an asynchronous write transaction.
 */
package com.fenletix.android.persistence

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.realm.Realm
import io.realm.mongodb.App
import io.realm.mongodb.AppConfiguration
import io.realm.mongodb.Credentials
import io.realm.mongodb.sync.Subscription
import io.realm.mongodb.sync.SyncConfiguration
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

abstract class SyncPersistenceHelper(private val modules: List<Any>) {

    companion object {
        private val TAG = SyncPersistenceHelper::class.simpleName
    }

    private val appId: String = "YOUR_REALM_APP_ID"
    private val apiKey: String = "YOUR_REALM_API_KEY"
    /**
     * Passed as the schema version of the synced config this class builds.
     */
    private val version: Long = 3

    abstract fun getSubscriptions(realm: Realm): List<Subscription>

    /**
     * Null until the first successful login builds it, and read or written only while
     * syncedRealmLock is held.
     */
    private var syncedRealmConfig: SyncConfiguration? = null
    private val syncedRealmLock = ReentrantReadWriteLock()

    fun query(onRealm: (Realm) -> Unit) {
        val app = App(AppConfiguration.Builder(appId).build())
        val credentials: Credentials = Credentials.apiKey(apiKey)

        // With a cached config, this opens a Realm, runs the callback, closes the Realm and
        // returns without logging in.
        syncedRealmLock.readLock().withLock {
            val realm = syncedRealmConfig?.let { Realm.getInstance(it) }
            if (realm != null) {
                realm.use { onRealm(it) }
                return
            }
        }

        app.loginAsync(credentials) { result ->
            if (result.isSuccess) {
                syncedRealmLock.readLock().let { readLock ->
                    val writeLock = syncedRealmLock.writeLock()
                    // Read holds must be released before the write lock can be acquired and restored afterwards
                    val holdCount = if (syncedRealmLock.writeHoldCount == 0) syncedRealmLock.readHoldCount else 0

                    // A ReentrantReadWriteLock cannot upgrade a read hold to a write hold, so the
                    // thread drops its read holds first; for example, a holdCount of 2 unlocks
                    // twice here.
                    for (i in 0 until holdCount) readLock.unlock()
                    writeLock.lock()
                    try {
                        // Checked again under the write lock because another login may have cached
                        // a config in the meantime.
                        if (syncedRealmConfig == null) {
                            val user = app.currentUser()
                            if (user != null && user.isLoggedIn) {
                                val currentUser = app.currentUser()
                                if (currentUser != null) {
                                    val config = SyncConfiguration.Builder(currentUser)
                                        .modules(modules)
                                        .schemaVersion(version)
                                        .initialSubscriptions { transactionRealm, subscriptions ->
                                            val entities = getSubscriptions(transactionRealm)
                                            entities.forEach { entity -> subscriptions.addOrUpdate(entity) }
                                        }
                                        .build()
                                    // Cached before the Realm is opened, so later queries take the
                                    // read-lock path.
                                    syncedRealmConfig = config

                                    Realm.getInstance(config)
                                        ?.use { onRealm(it) }
                                }
                            }
                        } else {
                            // Another login built the config first: this callback runs on it too.
                            Realm.getInstance(syncedRealmConfig!!).use { onRealm(it) }
                        }
                    } finally {
                        // Read holds are taken back before the write lock is released, which is a
                        // downgrade the lock permits.
                        for (i in 0 until holdCount) readLock.lock()
                        writeLock.unlock()
                    }
                }
            } else {
                // On a failed login the error goes to Crashlytics, and onRealm is not called.
                FirebaseCrashlytics.getInstance().recordException(result.error)
            }
        }
    }

    fun transaction(onRealm: (Realm) -> Unit) = query {
        it.executeTransactionAsync(onRealm)
    }
}
