/*
 * Wraps onPremium as a function object that simply calls it when invoked.
 */
package com.fenletix.stockpile.ui

internal class PremiumAction(private val onPremium: () -> Unit) : () -> Unit {
    override fun invoke() {
        onPremium()
    }
}
