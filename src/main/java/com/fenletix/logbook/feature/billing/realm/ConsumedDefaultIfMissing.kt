/*
 * Callable on dynamic Realm objects that writes the default into consumed only when no usable
 * value is there, so present values stay untouched.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/** Sets the default only when the field is absent, unreadable or null. */
class ConsumedDefaultIfMissing(private val defaultValue: Boolean?) : (DynamicRealmObject) -> Unit {
    override fun invoke(realmObject: DynamicRealmObject) {
        realmObject.takeIf { it.hasField("consumed") }?.let { obj ->
            try {
                obj.get<Boolean>("consumed")
            } catch (ex: ClassCastException) {
                // A value stored with another type counts as missing and gets replaced.
                null
            }
        } ?: run {
            defaultValue?.let { realmObject.set("consumed", it) } ?: realmObject.setNull("consumed")
        }
    }
}
