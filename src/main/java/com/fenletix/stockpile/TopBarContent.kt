package com.fenletix.stockpile

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates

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
  private val changed: Int,
) : (@JvmSuppressWildcards Composer, @JvmSuppressWildcards Int) -> Unit {
  /**
   * The changed argument here is ignored; TopBar gets the captured flags with the lowest bit set,
   * which Compose treats as forced recomposition.
   */
  override fun invoke(composer: Composer, changed: Int) {
    TopBar(
      stockpile = stockpile,
      stockpiles = stockpiles,
      multipleStockpiles = multipleStockpiles,
      canPop = canPop,
      onSetCoordinates = onSetCoordinates,
      menu = menu,
      onSwitch = onSwitch,
      onAdd = onAdd,
      onBack = onBack, composer, (this.changed or 1)
    )
  }
}
