package com.fenletix.android.persistence

import java.util.Date
import java.util.UUID

/**
 * Enriches object with ID (if no ID is present) and timestamps. Created timestamp is set only if it's currently empty.
 * Updated timestamp is *always* overwritten with new current timestamp.
 */
fun Entity.enrich() {
    // The id is assigned first so a new ShareableEntity's originId falls back to its own fresh id.
    if (id == null)
        id = UUID.randomUUID()
    if (this is ShareableEntity)
        originId = originId ?: id
    // Shared by createdAt and updatedAt, so a new entity gets equal timestamps.
    val now = Date()
    createdAt = createdAt ?: now
    updatedAt = now
}
