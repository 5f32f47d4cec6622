package com.fenletix.android.feature.stockpile.ui

import com.fenletix.android.feature.stockpile.realm.StockpileProduct

@Suppress("ClassName", "ConstPropertyName")
internal object `ComposableSingletons$StockpileProductDetailKt$7$3` : (() -> StockpileProduct) -> Unit {
    /**
     * Never calls the supplier, so no StockpileProduct is ever created through this callback.
     */
    override fun invoke(it: () -> StockpileProduct) {}
}
