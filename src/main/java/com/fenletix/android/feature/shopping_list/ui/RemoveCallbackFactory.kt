/*
 * Turns a shopping list item into a deferred action that, each time it runs, enriches the item and
 * lowers its count by one without going below zero.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.persistence.enrich
import kotlin.math.max

internal object RemoveCallbackFactory : (ShoppingListItem) -> (() -> ShoppingListItem) {
    override fun invoke(item: ShoppingListItem): () -> ShoppingListItem = {
        item.enrich()
        item.also { it.count = max(0, it.count - 1) }
    }
}
