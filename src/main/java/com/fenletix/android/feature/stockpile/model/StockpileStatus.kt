/*
 * Groups stock status entries: missing and soon-expiring lists, plus every entry keyed by UUID.
 */
package com.fenletix.android.feature.stockpile.model

import java.util.UUID

data class StockpileStatus(val missing: List<StockpileStatusItem> = listOf(),
                           val expiringSoon: List<StockpileStatusItem> = listOf(),
                           val all: Map<UUID, StockpileStatusItem> = mapOf())
