/*
 * Singleton search callback; invoke ignores the query and never calls onProduct, so no Product is
 * ever delivered.
 */
package com.fenletix.android.feature.stockpile.ui

import com.fenletix.android.feature.products.realm.Product

internal object StockpileItemDetailPreviewOnSearchRemoteProduct : (String, (Product) -> Unit) -> Unit {
    override fun invoke(query: String, onProduct: (Product) -> Unit) {}
}
