package com.fenletix.stockpile

object SlideOutOffset: (Int) -> Int {
    /**
     * Ignores fullWidth; content always leaves toward 1000 pixels left.
     */
    override fun invoke(fullWidth: Int): Int = -1_000
}
