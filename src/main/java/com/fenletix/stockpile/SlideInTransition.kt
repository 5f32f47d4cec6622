/*
 * Builds an enter transition that slides content in horizontally, starting 1000 pixels to the
 * right via SlideInOffset, whatever the scope or width.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally

object SlideInTransition: (AnimatedContentTransitionScope<*>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition =
        slideInHorizontally(initialOffsetX = SlideInOffset)
}
