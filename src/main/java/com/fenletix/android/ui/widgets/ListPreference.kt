package com.fenletix.android.ui.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * Extension to the [androidx.preference.ListPreference] that makes the summary to display a current selected entry.
 */
class ListPreference(context: Context, attrs: AttributeSet?) : androidx.preference.ListPreference(context, attrs) {
    /**
     * The stored summary is a format pattern that the selected entry fills in; a null summary
     * stays null.
     */
    override fun getSummary(): CharSequence? =
        super.getSummary()?.toString()?.run { String.format(this, entry) }
}
