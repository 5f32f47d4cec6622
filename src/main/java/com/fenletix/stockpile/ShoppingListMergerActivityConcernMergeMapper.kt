/*
 * Copies a shopping list product's category, name, unit type and unit into a new stockpile product
 * and calls enrich on it before the merge adds it to the stockpile's products.
 */
package com.fenletix.stockpile

import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.persistence.enrich

object ShoppingListMergerActivityConcernMergeMapper :
    (ShoppingListProduct) -> StockpileProduct {
    override fun invoke(product: ShoppingListProduct) = StockpileProduct(
        category = product.category,
        name = product.name,
        _unitType = product._unitType,
        _unit = product._unit
    ).apply { enrich() }
}
