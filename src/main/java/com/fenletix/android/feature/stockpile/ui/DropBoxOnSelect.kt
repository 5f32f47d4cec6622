/*
 * Passes a picked entry to onValueChange only when it is a product; other entries are ignored.
 */
package com.fenletix.android.feature.stockpile.ui

import com.fenletix.android.feature.stockpile.realm.StockpileProduct

class DropBoxOnSelect(private val onValueChange: (StockpileProduct?) -> Unit) : (Any) -> Unit {
    override fun invoke(item: Any) {
        (item as? StockpileProduct)?.also(onValueChange)
    }
}
