/*
 * Builds a deferred update that calls enrich on the item and then increases its count by one,
 * returning the same item.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.persistence.enrich

object AddCallback : (ShoppingListItem) -> () -> ShoppingListItem {
    override fun invoke(item: ShoppingListItem): () -> ShoppingListItem = {
        item.enrich()
        item.count += 1
        item
    }
}
