package com.fenletix.android.feature.stockpile.ui

import com.fenletix.android.feature.stockpile.realm.StockpileItem

/**
 * No-op: itemProvider is never invoked, so no StockpileItem gets built here.
 */
internal object StockpileItemDetailItemProvider8 : (() -> StockpileItem) -> Unit {
    override fun invoke(itemProvider: () -> StockpileItem) {}
}
