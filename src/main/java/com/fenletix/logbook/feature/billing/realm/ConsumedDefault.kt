/*
 * Callable on dynamic Realm objects that always overwrites consumed with the given value, or null
 * when none.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

class ConsumedDefault(private val defaultValue: Boolean?) : (DynamicRealmObject) -> Unit {
    override fun invoke(realmObject: DynamicRealmObject) {
        defaultValue?.let { realmObject.set("consumed", it) } ?: realmObject.setNull("consumed")
    }
}
