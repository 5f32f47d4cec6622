/*
 * Label function that maps a stockpile product to its display name through the name extension,
 * using the held Android Context.
 */
package com.fenletix.android.feature.stockpile.ui

import android.content.Context
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.name

internal class ProductName(
	private val context: Context,
) : (StockpileProduct) -> String {

	override fun invoke(product: StockpileProduct): String = product.name(this.context)

}
