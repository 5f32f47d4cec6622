package com.fenralin.lib.showcase

import androidx.compose.ui.graphics.Color

/**
 * By default the background is black at 0.9 alpha and the target circle is white. Default is one
 * shared instance with these values.
 */
data class ShowcaseStyle(
    val backgroundColor: Color = Color.Black,
    val backgroundAlpha: Float = 0.9f,
    val targetCircleColor: Color = Color.White,
) {

    companion object {
        val Default: ShowcaseStyle = ShowcaseStyle()
    }

}
