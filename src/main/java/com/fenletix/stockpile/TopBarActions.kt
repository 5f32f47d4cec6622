package com.fenletix.stockpile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.graphics.vector.ImageVector

class TopBarActions(
  private val menu: List<Triple<ImageVector, String, () -> Unit>>,
) : (
@JvmSuppressWildcards RowScope, @JvmSuppressWildcards Composer, @JvmSuppressWildcards Int
) -> Unit {
  override fun invoke(
    scope: RowScope,
    composer: Composer,
    dirty: Int
  ) {
    // The RowScope receiver adds a parameter, so the mask is 81 and "unchanged" is 16 instead of
    // 2.
    if ((dirty and 81) != 16 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          655567930,
          dirty,
          -1,
          "com.fenletix.stockpile.TopBar.<anonymous> (MainActivityCompose.kt:541)"
        )
      }

      // One IconButton per menu triple, in list order; an empty menu draws no actions.
      for (m in menu) {
        val icon = (m.component1())
        val description = (m.component2())
        val action = (m.component3())

        IconButton(
          onClick = action,
          content = composableLambda(composer, 2060652697, true, TopBarActionIcon(icon, description)),
          composer,
          24576,
          14
        )
      }

      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
