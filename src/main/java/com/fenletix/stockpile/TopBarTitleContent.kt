package com.fenletix.stockpile

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.ui.compose.DropDown

class TopBarTitleContent(
  private val multipleStockpiles: Boolean,
  private val stockpiles: List<Stockpile>,
  private val stockpile: Stockpile,
  private val onAdd: () -> Unit,
  private val onSwitch: (Stockpile) -> Unit,
  private val dirty: Int,
  private val context: Context,
) : (@JvmSuppressWildcards Composer, @JvmSuppressWildcards Int) -> Unit {
  override fun invoke(composer: Composer, changed: Int) {
    // The body runs unless the masked changed bits equal 2 (nothing changed) and the composer is
    // skipping; otherwise the previous output is kept.
    if ((changed and 11) != 2 || !composer.skipping) {
      if (isTraceInProgress()) {
        // This traceEventStart is paired with the traceEventEnd below; both run only while tracing
        // is active.
        traceEventStart(347294543, changed, -1, "com.fenletix.stockpile.TopBar.<anonymous> (MainActivityCompose.kt:530)")
      }

      Column(Modifier, Arrangement.Top, Alignment.Start, composer, 0) {
        // Each branch has its own replaceable group key, so switching between one and several
        // stockpiles replaces the content instead of reusing the other branch's slots.
        if (multipleStockpiles) {
          composer.startReplaceableGroup(1542093226)

          // Changed flags of the stockpile, onAdd and onSwitch are taken over from the outer dirty flags
          DropDown(
            items = stockpiles,
            selected = stockpile,
            label = TopBarStockpileName(context = context),
            addText = stringResource(id = R.string.stockpile_new, composer, 0),
            onAdd = onAdd,
            onSelect = onSwitch, composer, (Stockpile.`$stable` shl 9) or 8 or ((dirty shl 9) and 7168),
            ((dirty shr 18) and 112) or ((dirty shr 12) and 896),
            1766,
          )

          composer.endReplaceableGroup()
        } else {
          composer.startReplaceableGroup(1542093457)

          // With a single stockpile there is nothing to switch to, so only the app name is shown.
          Text(text = stringResource(id = R.string.app_name, composer, 0), composer, 0, 0, 65534)

          composer.endReplaceableGroup()
        }
      }

      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
