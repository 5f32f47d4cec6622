package com.fenletix.android.services

import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * An item queued for [ItemProcessingWorker]. It is stored as JSON with its class name, so the
 * worker finds the callables registered for its class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
interface WorkItem
