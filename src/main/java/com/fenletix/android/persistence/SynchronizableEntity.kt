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
    val synchronizedAt: Date

    /**
     * Marks entity as deleted
     */
    fun setDeletedAt(date: Date)

}
