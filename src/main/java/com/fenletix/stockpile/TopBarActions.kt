/*
 * Emits one icon button per menu triple, in list order, and each button calls its own action when
 * clicked.
 */
package com.fenletix.stockpile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class TopBarActions(
  private val menu: List<Triple<ImageVector, String, () -> Unit>>,
) {
  /**
   * The RowScope argument is unused, and an empty menu emits no buttons.
   */
  @Composable
  operator fun invoke(scope: RowScope) {
    for ((icon, description, action) in menu) {
      IconButton(
        onClick = action,
        content = { TopBarActionIcon(icon, description)() },
      )
    }
  }
}
