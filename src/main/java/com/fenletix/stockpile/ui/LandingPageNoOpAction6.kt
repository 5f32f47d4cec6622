/*
 * A singleton () -> Unit that returns immediately with no effect when invoked.
 */
package com.fenletix.stockpile.ui

object LandingPageNoOpAction6 : () -> Unit {
    override fun invoke() { }
}
