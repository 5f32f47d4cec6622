package com.fenletix.stockpile

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Every entering destination slides in horizontally from SlideInOffset; the scope
 * is unused, so the entry never changes the direction.
 */
class AnimatedNavHostEnterTransition :
  (@JvmSuppressWildcards AnimatedContentTransitionScope<@JvmSuppressWildcards NavBackStackEntry>) -> @JvmSuppressWildcards EnterTransition {
  override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): @JvmSuppressWildcards EnterTransition {
    return slideInHorizontally(initialOffsetX = SlideInOffset)
  }

  companion object {
    @JvmField
    val INSTANCE = AnimatedNavHostEnterTransition()
  }
}
