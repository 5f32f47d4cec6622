package com.fenletix.android.feature.stockpile.ui

/**
 * Singleton no-op callback; calling it any number of times has no effect.
 */
internal object StockpileItemDetailNoArgs5 : () -> Unit {
    override fun invoke() {}
}
