/*
 * Builds preset KeyboardOptions for Compose text fields: numeric entry (decimal or integer)
 * without autocorrect, and word-capitalized, autocorrected name entry. Every preset sets the IME
 * action to Next so the action key moves focus onward, except number called with done = true.
 */
package com.fenletix.android.ui.compose

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

object MyKeyboardOptions {
    fun decimal(): KeyboardOptions {
    return KeyboardOptions(
        capitalization = KeyboardCapitalization.None,
        autoCorrect = false,
        keyboardType = KeyboardType.Decimal, // manda tastiera numerica stile "123"
        imeAction = ImeAction.Next,
    )
}
    /**
     * Passing done = true gives the Done action for the last field of a form; the default false
     * gives Next, like the other presets.
     */
    fun number(done: Boolean = false): KeyboardOptions {
        return KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = false,
            keyboardType = KeyboardType.Number, // manda tastiera numerica stile "123"
            imeAction = if (done) ImeAction.Done else ImeAction.Next,
        )
    }

    // oppure per un "nome"
    fun name(): KeyboardOptions {
        return KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            autoCorrect = true,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next,
        )
    }
}
