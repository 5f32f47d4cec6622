/*
 * Keeps a process-wide list of barcode lookups; find tries them in registration order and returns
 * the first non-null item, or null when none match.
 */
package com.fenletix.android.feature.stockpile

import com.fenletix.android.feature.stockpile.realm.StockpileItem

object StockpileItemProvider {
    private val providers: MutableList<(String) -> StockpileItem?> = mutableListOf()

    fun find(barcode: String): StockpileItem? = providers.firstNotNullOfOrNull { it(barcode) }

    fun register(provider: (String) -> StockpileItem?): Boolean = providers.add(provider)
}
