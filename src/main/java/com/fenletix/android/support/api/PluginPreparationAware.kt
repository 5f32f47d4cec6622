package com.fenletix.android.support.api

/**
 * A plugin told when the preparation starts and when its prepare steps are done.
 */
interface PluginPreparationAware {
    fun beforePreparationStarts()

    fun afterPreparationFinishes()
}
