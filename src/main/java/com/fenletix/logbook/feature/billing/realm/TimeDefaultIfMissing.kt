package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/** Sets the default only when the field is absent, unreadable or null. */
class TimeDefaultIfMissing(private val defaultValue: Long?) : (DynamicRealmObject) -> Unit {
    override fun invoke(realmObject: DynamicRealmObject) {
        realmObject.takeIf { it.hasField("time") }?.let { obj ->
            try {
                // A field of another type throws ClassCastException and is treated as missing.
                obj.get<Long>("time")
            } catch (ex: ClassCastException) {
                null
            }
        } ?: run {
            // A stored 0 is kept, because only an absent, unreadable or null value gets the
            // default.
            defaultValue?.let { realmObject.set("time", it) } ?: realmObject.setNull("time")
        }
    }
}
