/*
 * Each list filter carries flags for showing missing or expired items.
 */
package com.fenletix.android.feature.stockpile.model

enum class StockpileItemListType(val showMissing: Boolean, val showExpired: Boolean) {
    ALL(true, true),
    MISSING(true, false),
    EXPIRED( false, true)
}
