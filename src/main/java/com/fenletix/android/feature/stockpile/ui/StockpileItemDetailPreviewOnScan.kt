/*
 * Singleton callback taking a String; invoke ignores the text and does nothing at all.
 */
package com.fenletix.android.feature.stockpile.ui

internal object StockpileItemDetailPreviewOnScan : (String) -> Unit {
    override fun invoke(text: String) {}
}
