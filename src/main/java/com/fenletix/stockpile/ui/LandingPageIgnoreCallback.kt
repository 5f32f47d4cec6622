/*
 * Accepts a zero-argument callback and returns without ever running it.
 */
package com.fenletix.stockpile.ui

object LandingPageIgnoreCallback : (() -> Unit) -> Unit {
    override fun invoke(callback: () -> Unit) { }
}
