package com.fenletix.stockpile

// Fixed slide-out offset, independent of the full width
internal object SlideOutOffset : (Int) -> Int {
    /**
     * Ignores fullWidth; content always leaves toward 1000 pixels left.
     */
    override fun invoke(fullWidth: Int): Int = -1_000
}
