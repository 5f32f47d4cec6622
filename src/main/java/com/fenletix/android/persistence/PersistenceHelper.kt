package com.fenletix.android.persistence

import android.content.Context

import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * The app's realm: a file in the app's files folder, with the realm modules and the migrations
 * the plugins registered before [configure].
 */
class PersistenceHelper(private val context: Context) {

    companion object {
        /** Plugins add their realm modules here when they are created. */
        val realmModules: MutableList<Any> = mutableListOf(CoreRealmModule())

        /** Schema version of the app's realm; a higher one runs [RealmMigrationCollection]. */
        var internalVersion: Long? = null
    }

    @Volatile
    private var configuration: RealmConfiguration? = null

    /** With [migrate], the realm is opened once so pending migrations run now. */
    fun configure(migrate: Boolean = false): RealmConfiguration {
        Realm.init(context)
        val config = RealmConfiguration.Builder()
            .schemaVersion(internalVersion ?: 0L)
            .modules(realmModules.first(), *realmModules.drop(1).toTypedArray())
            .migration(RealmMigrationCollection)
            .allowQueriesOnUiThread(true)
            .allowWritesOnUiThread(true)
            .build()
        configuration = config
        if (migrate) Realm.getInstance(config).close()
        return config
    }

    /** A new instance on each call; the caller closes it. */
    val realm: Realm
        get() = Realm.getInstance(configuration ?: configure())

    fun <T> use(body: (Realm) -> T): T = realm.use(body)
}
