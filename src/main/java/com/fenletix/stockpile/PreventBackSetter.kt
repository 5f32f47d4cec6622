/*
 * Wraps a Compose state so that calling it with a flag stores that flag.
 */
package com.fenletix.stockpile

import androidx.compose.runtime.MutableState

class PreventBackSetter(
    private val preventBack: MutableState<Boolean>,
) : (Boolean) -> Unit {

    override fun invoke(prevent: Boolean) {
        preventBack.value = prevent
    }
}
