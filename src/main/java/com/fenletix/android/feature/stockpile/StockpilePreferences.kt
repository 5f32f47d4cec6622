/*
 * Declares the preference keyed StockpileId that holds the selected stockpile's UUID, with
 * Preferences.NO_UUID as its default.
 */
package com.fenletix.android.feature.stockpile

import com.fenletix.android.preferences.Preferences
import java.util.UUID

object StockpilePreferences {
    object SelectedStockpileId : Preferences<UUID>("StockpileId", Preferences.NO_UUID)
}
