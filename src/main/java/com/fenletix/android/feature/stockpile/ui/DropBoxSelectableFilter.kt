/*
 * Lets only products and the null entry be chosen, so header values cannot be selected.
 */
package com.fenletix.android.feature.stockpile.ui

import com.fenletix.android.feature.stockpile.realm.StockpileProduct

object DropBoxSelectableFilter : (Any?) -> Boolean {
    override fun invoke(item: Any?) = item is StockpileProduct || item == null
}
