/*
 * Pairs a Realm object schema with its parent counting schema and shares that parent's change
 * counter, so every object wrapper adds to one total.
 */
package com.fenletix.android.persistence

import io.realm.RealmObjectSchema

import java.util.concurrent.atomic.AtomicInteger

class ChangesCountingRealmObjectSchema(val schema: ChangesCountingRealmSchema, val objectSchema: RealmObjectSchema) {

    val changes: AtomicInteger = schema.changes

}
