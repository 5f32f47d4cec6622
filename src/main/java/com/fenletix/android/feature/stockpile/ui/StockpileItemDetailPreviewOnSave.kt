/*
 * Singleton callback given a StockpileItem provider; invoke never calls the provider, so no item
 * is ever built.
 */
package com.fenletix.android.feature.stockpile.ui

import com.fenletix.android.feature.stockpile.realm.StockpileItem

internal object StockpileItemDetailPreviewOnSave : (() -> StockpileItem) -> Unit {
    override fun invoke(itemProvider: () -> StockpileItem) {}
}
