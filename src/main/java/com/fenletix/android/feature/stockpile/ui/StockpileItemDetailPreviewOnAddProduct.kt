/*
 * Singleton no-argument callback whose invoke does nothing, usable wherever a () -> Unit is
 * expected.
 */
package com.fenletix.android.feature.stockpile.ui

internal object StockpileItemDetailPreviewOnAddProduct : () -> Unit {
    override fun invoke() {}
}
