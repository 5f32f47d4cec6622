/*
 * Used with filterNot to skip shopping list products whose key a stockpile product already has; a
 * product with a null key always passes.
 */
package com.fenletix.stockpile

import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct

class ShoppingListMergerActivityConcernMergeFilter(
    private val stockpileProductKeys: List<String>,
    private val concern: ShoppingListMergerActivityConcern
) : (ShoppingListProduct) -> Boolean {
    override fun invoke(product: ShoppingListProduct) =
        stockpileProductKeys.contains(concern.key(product))
}
