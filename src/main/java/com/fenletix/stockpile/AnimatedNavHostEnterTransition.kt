package com.fenletix.stockpile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Every entering destination slides in horizontally from AnimatedNavHostSlideInOffset; the scope
 * is unused, so the entry never changes the direction.
 */
class AnimatedNavHostEnterTransition :
  (@JvmSuppressWildcards AnimatedContentScope<@JvmSuppressWildcards NavBackStackEntry>) -> @JvmSuppressWildcards EnterTransition {
  override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): @JvmSuppressWildcards EnterTransition {
    return slideInHorizontally(initialOffsetX = AnimatedNavHostSlideInOffset)
  }

  companion object {
    @JvmField
    val INSTANCE = AnimatedNavHostEnterTransition()
  }
}
