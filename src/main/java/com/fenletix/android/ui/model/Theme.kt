/*
 * Three theme choices, with DEFAULT kept apart from explicit LIGHT and DARK.
 */
package com.fenletix.android.ui.model

enum class Theme {
    DEFAULT,
    LIGHT,
    DARK
}
