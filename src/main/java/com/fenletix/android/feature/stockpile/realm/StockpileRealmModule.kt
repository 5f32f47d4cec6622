/*
 * Registers every Realm model class of this library as one library module.
 */
package com.fenletix.android.feature.stockpile.realm

import io.realm.annotations.RealmModule

@RealmModule(allClasses = true,
    library = true)
open class StockpileRealmModule
