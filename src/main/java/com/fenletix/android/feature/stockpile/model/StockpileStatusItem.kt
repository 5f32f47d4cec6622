/*
 * Derives a product's stock status from its required and available quantities and its earliest
 * expiration date. Every flag is recomputed on each read, so the expiry checks use the time of the
 * read, not the time of creation.
 */
package com.fenletix.android.feature.stockpile.model

import com.fenletix.android.feature.stockpile.expirationDeadline
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import java.math.BigDecimal
import java.util.Date

data class StockpileStatusItem(val product: StockpileProduct,
                               val required: BigDecimal = BigDecimal(0),
                               val available: BigDecimal = BigDecimal(0),
                               val ttl: BigDecimal = BigDecimal(0),
                               val earliestExpiration: Date = Date()
) {
    /**
     * This is the shortfall: required 5 and available 2 give 3, and the value is zero when stock
     * covers the need.
     */
    val missing: BigDecimal
        get() = if (isMissing) required - available else BigDecimal(0)

    val isExpired: Boolean
        get() = earliestExpiration.before(Date())

    val isExpiring: Boolean
        get() = earliestExpiration.before(expirationDeadline)

    val isMissing: Boolean
        get() = required > available
}
