/*
 * Callback object that stores each newly reported top-bar layout coordinates into shared state,
 * which LandingPageDestination reads to compute its top offset.
 */
package com.fenletix.stockpile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class TopbarCoordinatesUpdater(private val topbarCoordinates: MutableState<LayoutCoordinates?>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        topbarCoordinates.value = coordinates
    }
}
