/*
 * Runs a block in a Realm transaction, joining one already open, then closes the Realm.
 */
package com.fenletix.android.persistence

import io.realm.Realm

fun PersistenceHelper.transaction(body: (Realm) -> Unit) = realm.use { realm ->
    if (realm.isInTransaction) body(realm)
    else realm.executeTransaction { body(it) }
}
