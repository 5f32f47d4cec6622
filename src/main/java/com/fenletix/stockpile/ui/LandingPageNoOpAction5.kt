/*
 * A shared zero-argument action whose invocation does nothing and returns Unit.
 */
package com.fenletix.stockpile.ui

object LandingPageNoOpAction5 : () -> Unit {
    override fun invoke() { }
}
