package com.fenralin.lib.showcase

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Pairs a showcase target's index and layout coordinates with the style and composable content
 * drawn for it.
 */
data class IntroShowcaseTargets constructor(
    val index: Int,
    val coordinates: LayoutCoordinates,
    val style: ShowcaseStyle,
    val content: @Composable BoxScope.() -> Unit,
)
