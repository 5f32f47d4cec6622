/*
 * Turns a drop-down entry into label text: products go through stringGetter, and any other value
 * uses its toString().
 */
package com.fenletix.android.feature.stockpile.ui

import com.fenletix.android.feature.stockpile.realm.StockpileProduct

class DropBoxLabelFunction(private val stringGetter: (StockpileProduct) -> String) : (Any) -> String {
    override fun invoke(item: Any) = (item as? StockpileProduct)?.let(stringGetter) ?: item.toString()
}
