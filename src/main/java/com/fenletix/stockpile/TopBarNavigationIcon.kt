/*
 * Picks the top bar's leading element from canPop: a back button that calls onBack, or a fixed app
 * icon.
 */
package com.fenletix.stockpile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class TopBarNavigationIcon(
  private val onBack: () -> Unit,
  private val canPop: Boolean,
) {
  @Composable
  operator fun invoke() {
    // Only this branch takes clicks, so when canPop is false onBack is kept but never called.
    if (canPop) {
      // The BACK tag lets tests find this button.
      IconButton(
        onClick = onBack,
        modifier = Modifier.testTag("BACK"),
        content = ComposableSingletonsMainActivityComposeKt.backIcon,
      )
    } else {
      // This is a plain Icon rather than a button, so it takes no clicks, and the app name string
      // is its accessibility description.
      Icon(
        imageVector = Icons.Filled.Inventory,
        contentDescription = stringResource(id = R.string.app_name),
        modifier = Modifier
          .padding(start = 16.dp)
          .size(28.dp),
      )
    }
  }
}
