/*
 * Runs Realm schema migrations. A test hook set through setTestMigration runs alone if one is set;
 * otherwise every registered step runs in the order it was registered. The object's init registers
 * a step that makes sure the ConfigItem schema has its three fields. migratedFrom and migratedTo
 * record the versions of the last run.
 */
package com.fenletix.android.persistence

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

object RealmMigrationCollection : RealmMigration {
    private val LOG_TAG = RealmMigration::class.simpleName
    private var manualMigration: ((DynamicRealm, Long, Long) -> Unit)? = null
    val migrationRegistry: MutableList<(DynamicRealm) -> Unit> = mutableListOf()
    var migratedFrom: Long? = null
    @Suppress("MemberVisibilityCanBePrivate")
    var migratedTo: Long? = null

    /**
     * Dynamic migration based on [RealmSchema] creation requirements
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        migratedFrom = oldVersion

        // A test hook replaces all registered steps and returns before migratedTo is set.
        manualMigration?.let {
            it.invoke(realm, oldVersion, newVersion)
            return
        }

        // Automatic migration
        migrationRegistry.forEach { it(realm) }
        migratedTo = newVersion
    }

    /**
     * Returns the list's add result; a step added twice is kept and runs twice.
     */
    fun register(migration: (DynamicRealm) -> Unit) = migrationRegistry.add(migration)

    fun setTestMigration(migrate: (DynamicRealm, Long, Long) -> Unit) {
        manualMigration = migrate
    }

    init {
        // Registered when the object is first used; it ignores both version numbers, so it runs on
        // every registry migration.
        register { realm ->
            val objectSchema = realm.schema.getOrCreate("ConfigItem")
            objectSchema.ensureField("name", String::class.java, FieldAttribute.PRIMARY_KEY)
            objectSchema.ensureField("type", String::class.java, FieldAttribute.REQUIRED, FieldAttribute.INDEXED)
            objectSchema.ensureField("value", String::class.java, FieldAttribute.REQUIRED)
            objectSchema.dump()
            objectSchema.changes.get()
        }
    }
}
