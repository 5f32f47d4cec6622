package com.fenletix.stockpile

import android.content.Context

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.ui.compose.DropDown

class TopBarTitleContent(
  private val multipleStockpiles: Boolean,
  private val stockpiles: List<Stockpile>,
  private val stockpile: Stockpile,
  private val onAdd: () -> Unit,
  private val onSwitch: (Stockpile) -> Unit,
  private val context: Context,
) {
  @Composable
  operator fun invoke() {
    Column {
      // Each branch is its own group, so switching between one and several stockpiles replaces
      // the content instead of reusing the other branch's slots.
      if (multipleStockpiles) {
        DropDown(
          options = stockpiles,
          selectedValue = stockpile,
          stringGetter = TopBarStockpileName(context = context),
          addText = stringResource(id = R.string.stockpile_new),
          onAdd = onAdd,
          onValueChange = onSwitch,
        )
      } else {
        // With a single stockpile there is nothing to switch to, so only the app name is shown.
        Text(text = stringResource(id = R.string.app_name))
      }
    }
  }
}
