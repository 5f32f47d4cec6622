/*
 * Used as a layout callback: each time it gets coordinates, it stores the target's index,
 * coordinates, style and content in state.targets under this index. Any earlier entry for that
 * index is replaced.
 */
package com.fenralin.lib.showcase

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.LayoutCoordinates

internal class IntroShowCaseTargetCallback(
    private val state: IntroShowCaseState,
    private val index: Int,
    private val style: ShowcaseStyle,
    private val content: @Composable BoxScope.() -> Unit,
) : Function1<LayoutCoordinates, Unit> {
    override operator fun invoke(coordinates: LayoutCoordinates) {
        state.targets[index] = IntroShowcaseTargets(
            index = index,
            coordinates = coordinates,
            style = style,
            content = content
        )
    }
}
