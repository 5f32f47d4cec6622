/*
 * Binds a Context so that a stockpile's display name can serve as a one-argument function from
 * stockpile to string.
 */
package com.fenletix.stockpile

import android.content.Context

import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.name

class TopBarStockpileName(
  private val context: Context,
) : (Stockpile) -> String {
  override fun invoke(stockpile: Stockpile): String {
    return stockpile.name(context)
  }
}
