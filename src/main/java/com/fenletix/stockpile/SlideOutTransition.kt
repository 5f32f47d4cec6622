/*
 * Exit transition for navigation destinations. It slides the leaving screen horizontally to the
 * fixed offset from SlideOutOffset, ignoring both the scope argument and the screen's full width.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

internal object SlideOutTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        slideOutHorizontally(targetOffsetX = SlideOutOffset)
}
