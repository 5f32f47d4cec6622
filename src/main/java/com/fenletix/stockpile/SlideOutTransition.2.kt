package com.fenletix.stockpile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally

object SlideOutTransition: (AnimatedContentScope<*>) -> ExitTransition {
    /**
     * Scope is unused; the exit offset is fixed by SlideOutOffset whatever the width.
     */
    override fun invoke(scope: AnimatedContentScope<*>): ExitTransition =
        slideOutHorizontally(targetOffsetX = SlideOutOffset)
}
