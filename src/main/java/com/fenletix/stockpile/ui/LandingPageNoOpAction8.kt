/*
 * A zero-argument function object usable as an action; invoking it does nothing.
 */
package com.fenletix.stockpile.ui

object LandingPageNoOpAction8 : () -> Unit {
    override fun invoke() { }
}
