/*
 * Accepts a StockpileProduct supplier but never invokes it, so no product is ever built or stored.
 */
package com.fenletix.android.feature.stockpile.ui

import com.fenletix.android.feature.stockpile.realm.StockpileProduct

internal object StockpileProductDetailPreviewOnSave : (() -> StockpileProduct) -> Unit {
    override fun invoke(it: () -> StockpileProduct) {}
}
