/*
 * A single object of type () -> Unit whose invoke body is empty.
 */
package com.fenletix.stockpile.ui

object LandingPageNoOpAction9 : () -> Unit {
    override fun invoke() { }
}
