/*
 * Process-wide hook lists that the rating plugin checks before it shows its review dialog.
 */
package com.fenletix.logbook.feature.ratings

import android.content.Context
import com.fenletix.android.persistence.PersistenceHelper
import java.util.ArrayList

@Suppress("LocalVariableName")
object RateDialog {
    private val TAG = RateDialog::class.simpleName

    /**
     * Every predicate must return true. An empty list passes.
     */
    val conditions: ArrayList<(Context, PersistenceHelper) -> Boolean> = arrayListOf()
    val updates: ArrayList<(Context, PersistenceHelper) -> Unit> = arrayListOf()
}
