package com.fenletix.android.support.api

import android.content.Intent

/**
 * A plugin with work that must be done before the database is configured. Prerequisites run in
 * the order of their [priority], [Priority.FIRST] first.
 */
interface PluginPrerequisite {
    enum class Priority { FIRST, HIGHEST, LOW }

    val priority: Priority

    /**
     * @param intent The intent that started the preparation
     * @param notify Reports a message with progress and total
     */
    fun prerequisite(intent: Intent?, notify: (String, Long, Long) -> Unit)
}
