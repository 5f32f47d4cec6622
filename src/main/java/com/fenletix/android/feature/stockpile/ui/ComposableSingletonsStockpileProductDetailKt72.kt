package com.fenletix.android.feature.stockpile.ui

@Suppress("ClassName", "ConstPropertyName")
internal object `ComposableSingletons$StockpileProductDetailKt$7$2` : (Boolean) -> Unit {
    /**
     * Ignores the Boolean it receives, so any toggle reported through it has no effect.
     */
    override fun invoke(value: Boolean) {}
}
