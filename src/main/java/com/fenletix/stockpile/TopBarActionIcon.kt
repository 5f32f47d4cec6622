package com.fenletix.stockpile

import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.vector.ImageVector

class TopBarActionIcon(
  private val icon: ImageVector,
  private val description: String,
) : (@JvmSuppressWildcards Composer, @JvmSuppressWildcards Int) -> Unit {
  /**
   * Draws one menu entry's icon, with description as its accessibility text.
   */
  override fun invoke(composer: Composer, dirty: Int) {
    // The body is skipped only when the masked dirty bits equal 2 and the composer is skipping.
    if ((dirty and 11) != 2 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          2060652697,
          dirty,
          -1,
          "com.fenletix.stockpile.TopBar.<anonymous>.<anonymous>.<anonymous> (MainActivityCompose.kt:543)"
        )
      }

      Icon(
        imageVector = icon,
        contentDescription = description,
        composer = composer, changed = 0, default = 12
      )

      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
