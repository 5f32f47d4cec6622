package com.fenletix.stockpile.ui

/**
 * Accepts a callback but never invokes it, so passing anything has no effect.
 */
object Lambda19Param4 : (() -> Unit) -> Unit {
    override fun invoke(it: () -> Unit) { }
}
