/*
 * Returns 1000 for any full width; SlideInTransition uses it as the initial x offset.
 */
package com.fenletix.stockpile

object SlideInOffset: (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = 1_000
}
