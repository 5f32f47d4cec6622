/*
 * Returns -1000 for any full width, ignoring the width passed in.
 */
package com.fenletix.stockpile

object ReverseSlideOffset: (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -1_000
}
