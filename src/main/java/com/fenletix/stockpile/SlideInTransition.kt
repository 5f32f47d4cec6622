package com.fenletix.stockpile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally

object SlideInTransition: (AnimatedContentScope<*>) -> EnterTransition {
    /**
     * Scope is unused; the entry offset comes only from SlideInOffset, not from the width.
     */
    override fun invoke(scope: AnimatedContentScope<*>): EnterTransition =
        slideInHorizontally(initialOffsetX = SlideInOffset)
}
