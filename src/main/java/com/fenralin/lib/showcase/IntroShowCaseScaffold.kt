package com.fenralin.lib.showcase

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.roundToInt

/** Preferences file remembering which showcases were seen, one flag per scope. */
private fun Context.showcasePreferences() = getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE)

/**
 * Shows [content] and, while [showIntro] holds and the showcase of [scope] was not seen yet, steps
 * over its targets in the order of their indexes: each is scrolled into view and cut out of a dark
 * overlay with its explanation below it (above where it does not fit), and a tap moves on. After
 * the last one the scope counts as seen and [onShowCaseCompleted] is called. [topOffset] is the
 * distance in pixels of this scaffold from the top of the window.
 */
@Composable
fun IntroShowCaseScaffold(
    scope: String,
    showIntro: Boolean,
    onShowCaseCompleted: () -> Unit,
    topOffset: Float,
    content: @Composable IntroShowCaseScope.() -> Unit,
) {
    val context = LocalContext.current
    val state = remember { IntroShowCaseState() }
    var step by remember { mutableIntStateOf(0) }
    var height by remember { mutableIntStateOf(0) }
    var textHeight by remember { mutableIntStateOf(0) }
    var scrolls by remember { mutableIntStateOf(0) }
    Box(modifier = Modifier.onSizeChanged { height = it.height }) {
        IntroShowCaseScope(state).content()
        val seen = remember(scope) { context.showcasePreferences().getBoolean(scope, false) }
        val target = state.targets.keys.sorted().getOrNull(step)?.let { state.targets[it] }
        if (showIntro && !seen && target != null && target.coordinates.isAttached) {
            // Unclipped, so a target outside the visible part keeps its place and size; read again
            // once it has been scrolled into view.
            val bounds = remember(target, scrolls) {
                target.coordinates.run { findRootCoordinates().localBoundingBoxOf(this, clipBounds = false) }.translate(0f, -topOffset)
            }
            val radius = max(bounds.width, bounds.height) / 2 + with(LocalDensity.current) { 16.dp.toPx() }
            // A target outside the visible part is scrolled in with its circle.
            LaunchedEffect(target.index, radius) {
                val center = Offset(target.coordinates.size.width / 2f, target.coordinates.size.height / 2f)
                state.requesters[target.index]?.bringIntoView(Rect(center, radius + 4))
                scrolls++
            }
            // The text goes below the circle, or above it where it does not fit below.
            val below = (bounds.center.y + radius).roundToInt()
            val textTop = if (below + textHeight <= height) below else (bounds.center.y - radius).roundToInt() - textHeight
            Canvas(modifier = Modifier
                .fillMaxSize()
                .testTag("INTRO_SHOWCASE")
                .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    if (step + 1 < state.targets.size) step++ else {
                        context.showcasePreferences().edit().putBoolean(scope, true).apply()
                        onShowCaseCompleted()
                    }
                }) {
                drawRect(target.style.backgroundColor, alpha = target.style.backgroundAlpha)
                drawCircle(target.style.targetCircleColor, radius + 4, bounds.center, alpha = 0.5f)
                drawCircle(target.style.targetCircleColor, radius, Offset(bounds.center.x, bounds.center.y), blendMode = BlendMode.Clear)
            }
            Box(modifier = Modifier
                .offset { IntOffset(0, textTop) }
                .onSizeChanged { textHeight = it.height }
                .padding(16.dp), content = target.content)
        }
    }
}
