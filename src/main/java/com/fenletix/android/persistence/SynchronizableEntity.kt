package com.fenletix.android.persistence

import com.fasterxml.jackson.annotation.JsonIgnore
import java.util.Date

/**
 * Represents entity that is synchronized online.
 */
interface SynchronizableEntity : Entity {

    /**
     * Timestamp of the last synchronization
     */
    @get:JsonIgnore
    var synchronizedAt: Date?

    /**
     * Marks entity as deleted
     */
    var deletedAt: Date?

}
