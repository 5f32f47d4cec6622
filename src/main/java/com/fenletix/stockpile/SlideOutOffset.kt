package com.fenletix.stockpile

// Fixed slide-out offset, independent of the full width
internal object SlideOutOffset : (Int) -> Int {
    /**
     * The full width is ignored; the exit always targets x = 1000 px, to the right.
     */
    override fun invoke(offset: Int): Int = 1000
}
