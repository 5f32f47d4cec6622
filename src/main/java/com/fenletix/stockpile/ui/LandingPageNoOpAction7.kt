/*
 * One shared instance: calling it runs an empty body and returns Unit.
 */
package com.fenletix.stockpile.ui

object LandingPageNoOpAction7 : () -> Unit {
    override fun invoke() { }
}
