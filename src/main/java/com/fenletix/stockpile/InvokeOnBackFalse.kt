/*
 * Callback object that calls the given back handler with false each time it runs.
 */
package com.fenletix.stockpile

internal class InvokeOnBackFalse(private val onBack: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onBack.invoke(false)
    }
}
