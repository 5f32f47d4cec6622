/*
 * Builds the PersistenceHelper that the realm tests use. It adds the stockpile and shopping list
 * realm modules and their migrations to the shared static lists, at most once each, sets the
 * schema version and configures the helper with migration on.
 */
package com.fenletix.android.persistence

import android.content.Context
import com.fenletix.android.feature.shopping_list.realm.ShoppingListRealmModule
import com.fenletix.android.feature.shopping_list.realm.migrateShoppingList
import com.fenletix.android.feature.stockpile.realm.StockpileRealmModule
import com.fenletix.android.feature.stockpile.realm.migrateStockpile

/** The app's realm configuration: what StockpilePlugin and ShoppingListPlugin register at start, then the prepare service's configure. */
fun appPersistenceHelper(context: Context): PersistenceHelper {
    // realmModules and the migration collection are static and shared by every test in the
    // process, so each module and its migration is added only if it is not already there.
    if (PersistenceHelper.realmModules.none { it is StockpileRealmModule }) {
        PersistenceHelper.realmModules.add(StockpileRealmModule())
        RealmMigrationCollection.register(::migrateStockpile)
    }
    if (PersistenceHelper.realmModules.none { it is ShoppingListRealmModule }) {
        PersistenceHelper.realmModules.add(ShoppingListRealmModule())
        RealmMigrationCollection.register(::migrateShoppingList)
    }
    // Version 7 is the schema version that the reopen test builds its own configuration with and
    // that the migration test expects as migratedTo.
    PersistenceHelper.internalVersion = 7L
    // migrate = true lets an older file, as in the migration test, be upgraded when it is opened.
    return PersistenceHelper(context).apply { configure(migrate = true) }
}
