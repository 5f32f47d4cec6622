package com.fenletix.android.support

import android.app.Activity

/**
 * Dialogs offered when the main activity starts, each with its priority. Lower numbers are asked
 * first; the first creator that shows its dialog ends the round, so at most one dialog shows.
 */
object OnStartDialog {
    val dialogCreators: MutableList<Pair<Int, (Activity) -> Boolean>> = mutableListOf()

    fun show(activity: Activity): Boolean = dialogCreators.sortedBy { it.first }.any { it.second(activity) }
}
