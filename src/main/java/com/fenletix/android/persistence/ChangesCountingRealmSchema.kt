/*
 * Pairs a Realm schema with a change counter that starts at zero.
 */
package com.fenletix.android.persistence

import io.realm.RealmSchema

import java.util.concurrent.atomic.AtomicInteger

class ChangesCountingRealmSchema(val schema: RealmSchema) {

    val changes = AtomicInteger()

}
