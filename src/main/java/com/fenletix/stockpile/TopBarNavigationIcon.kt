package com.fenletix.stockpile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class TopBarNavigationIcon(
  private val dirty: Int,
  private val onBack: () -> Unit,
  private val canPop: Boolean,
) : (@JvmSuppressWildcards Composer, @JvmSuppressWildcards Int) -> Unit {
  override fun invoke(
    composer: Composer,
    changed: Int
  ) {
    // Same skip rule as the title: masked changed bits of 2 while skipping mean the previous icon
    // is kept.
    if ((changed and 11) != 2 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(845851345, changed, -1, "com.fenletix.stockpile.TopBar.<anonymous> (MainActivityCompose.kt:521)")
      }

      // The back button appears only when the stack can pop; otherwise a non-clickable app icon
      // takes its place.
      if (canPop) {
        composer.startReplaceableGroup(1811777764)

        // The changed bits for onBack come from dirty shifted right by 24; the BACK tag lets tests
        // find this button.
        IconButton(
          onClick = onBack,
          modifier = Modifier.testTag("BACK"),
          content = `ComposableSingletons$MainActivityComposeKt`.lambda_1,
          composer,
          ((dirty shr 24) and 14) or 24624,
          12,
        )

        composer.endReplaceableGroup()
      } else {
        composer.startReplaceableGroup(1811777943)

        // The app name doubles as the content description, and the padding keeps the icon 16dp
        // from the start edge at 28dp size.
        Icon(
          imageVector = Icons.Filled.Inventory,
          contentDescription = stringResource(id = R.string.app_name, composer, 0),
          modifier = Modifier
            .padding(start = 16.dp)
            .size(28.dp),
          composer = composer, changed = 384, default = 8
        )

        composer.endReplaceableGroup()
      }

      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
