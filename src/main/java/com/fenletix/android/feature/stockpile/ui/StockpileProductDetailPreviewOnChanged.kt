/*
 * A do-nothing Boolean callback, so any value passed to it is ignored.
 */
package com.fenletix.android.feature.stockpile.ui

internal object StockpileProductDetailPreviewOnChanged : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
