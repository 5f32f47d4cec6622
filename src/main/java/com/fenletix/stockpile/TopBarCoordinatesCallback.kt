/*
 * Wraps a coordinates callback as a function object that passes the coordinates of each layout to
 * it unchanged.
 */
package com.fenletix.stockpile

import androidx.compose.ui.layout.LayoutCoordinates

class TopBarCoordinatesCallback(
  private val onSetCoordinates: (LayoutCoordinates) -> Unit,
) : (LayoutCoordinates) -> @JvmSuppressWildcards Unit {
  override fun invoke(coordinates: LayoutCoordinates) {
    onSetCoordinates.invoke(coordinates)
  }
}
