package com.fenletix.android.support

/**
 * Whole-input patterns of the field validations.
 */
object RegEx {
    val NUMBER = Regex("\\d+")
    val DECIMAL = Regex("\\d+([.,]\\d+)?")
}
