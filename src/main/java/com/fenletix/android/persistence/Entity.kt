package com.fenletix.android.persistence

import io.realm.RealmModel

import java.util.Date
import java.util.UUID

/**
 * On a managed instance, enrich can only set fields inside an open write transaction; it does not
 * start one.
 */
interface Entity : RealmModel {

    /**
     * Unique identifier. On creation, automatically populated with random key via [Entity.enrich]
     */
    var id: UUID?

    /**
     * Timestamp when entity was created first time. On creation, automatically populated via [Entity.enrich]
     */
    var createdAt: Date?

    /**
     * Timestamp when entity was modified last time. On creation or update, automatically populated by
     * [Entity.enrich]
     */
    var updatedAt: Date?

}
