/*
 * Singleton callback taking a Boolean; invoke ignores the value and does nothing at all.
 */
package com.fenletix.android.feature.stockpile.ui

internal object StockpileItemDetailPreviewOnBack : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
