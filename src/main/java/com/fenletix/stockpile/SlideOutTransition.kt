package com.fenletix.stockpile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * The scope is unused; every exit slides right by SlideOutOffset.
 */
internal object SlideOutTransition : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition =
        slideOutHorizontally(targetOffsetX = SlideOutOffset)
}
