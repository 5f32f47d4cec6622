/*
 * Checks that a validator returns null for valid input and an error string resource otherwise.
 * When two validators are combined with and, the first one's error wins.
 */
package com.fenletix.android.ui.compose

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ValidationsTest {
    @Test
    fun acceptsOnlyValidInput() {
        assertNull(Validations.NUMBER("12"))
        assertEquals(R.string.error_number, Validations.NUMBER("1.5"))
        assertNull(Validations.DECIMAL("1.5"))
        assertEquals(R.string.error_invalid, Validations.DECIMAL("x"))
        assertEquals(R.string.error_required_field, Validations.REQUIRED(" "))
    }

    @Test
    fun combinesValidatorsFirstErrorFirst() {
        // "mine" is the current value, so it passes the unique check although it is in the list.
        // "other" is taken, and "" fails REQUIRED before unique is consulted.
        val unique = Validations.REQUIRED and Validations.unique("mine", arrayListOf("mine", "other", ""))
        assertEquals(R.string.error_required_field, unique(""))
        assertEquals(R.string.error_duplicate, unique("other"))
        assertNull(unique("mine"))
        assertNull(unique("new"))
    }
}
