/*
 * Callable on dynamic Realm objects that always overwrites time with the given value, or null when
 * none.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

class TimeDefault(private val defaultValue: Long?) : (DynamicRealmObject) -> Unit {
    override fun invoke(realmObject: DynamicRealmObject) {
        defaultValue?.let { realmObject.set("time", it) } ?: realmObject.setNull("time")
    }
}
