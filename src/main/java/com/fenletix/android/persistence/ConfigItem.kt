/*
 * Defines a Realm model for named config entries, keyed by name, each with an indexed type tag and
 * a required string value.
 */
package com.fenletix.android.persistence

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

@RealmClass
open class ConfigItem(
        @PrimaryKey
        var name: String? = null,
        @Index
        @Required
        var type: String = "STRING",
        @Required
        open var value: String = "") : RealmObject() {
    /**
     * Only the value is quoted, so empty or space-padded values stay visible.
     */
    override fun toString() = "ConfigItem(name=$name, type=$type, value='$value')"
}
