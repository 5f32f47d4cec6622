package com.fenletix.stockpile

import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext

import com.fenletix.android.feature.stockpile.realm.Stockpile

class TopBarContent(
  private val stockpile: Stockpile,
  private val stockpiles: List<Stockpile>,
  private val multipleStockpiles: Boolean,
  private val canPop: Boolean,
  private val onSetCoordinates: (LayoutCoordinates) -> Unit,
  private val menu: List<Triple<ImageVector, String, () -> Unit>>,
  private val onSwitch: (Stockpile) -> Unit,
  private val onAdd: () -> Unit,
  private val onBack: () -> Unit,
) {
  /**
   * Draws the top bar with the captured arguments.
   */
  @Composable
  operator fun invoke() {
    TopBar(
      stockpile = stockpile,
      stockpiles = stockpiles,
      multipleStockpiles = multipleStockpiles,
      canPop = canPop,
      onSetCoordinates = onSetCoordinates,
      menu = menu,
      onSwitch = onSwitch,
      onAdd = onAdd,
      onBack = onBack,
    )
  }
}

/**
 * The app's top bar: back button or app icon, the stockpile title (a switcher with several
 * stockpiles) and one action per menu entry. Its coordinates go to onSetCoordinates on each layout.
 * Private to this file: MainActivityCompose.kt has a private TopBar with the same parameter types.
 */
@Composable
private fun TopBar(
  stockpile: Stockpile,
  stockpiles: List<Stockpile>,
  multipleStockpiles: Boolean,
  canPop: Boolean,
  onSetCoordinates: (LayoutCoordinates) -> Unit,
  menu: List<Triple<ImageVector, String, () -> Unit>>,
  onSwitch: (Stockpile) -> Unit,
  onAdd: () -> Unit,
  onBack: () -> Unit,
) {
  val context = LocalContext.current
  TopAppBar(
    title = { TopBarTitleContent(multipleStockpiles, stockpiles, stockpile, onAdd, onSwitch, context)() },
    modifier = Modifier.onGloballyPositioned(TopBarCoordinatesCallback(onSetCoordinates)),
    navigationIcon = { TopBarNavigationIcon(onBack, canPop)() },
    actions = { TopBarActions(menu)(this) },
  )
}
