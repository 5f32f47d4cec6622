/*
 * Holds an icon and its text so a top-bar action button can draw them later as its content.
 */
package com.fenletix.stockpile

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class TopBarActionIcon(
  private val icon: ImageVector,
  private val description: String,
) {
  @Composable
  operator fun invoke() {
    Icon(
      imageVector = icon,
      contentDescription = description,
    )
  }
}
