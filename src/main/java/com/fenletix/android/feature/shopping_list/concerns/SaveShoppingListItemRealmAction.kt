/*
 * Transaction step that builds and enriches an item, then appends it to the list only if no
 * existing item shares its originId.
 */
package com.fenletix.android.feature.shopping_list.concerns

import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.persistence.enrich
import io.realm.Realm

class SaveShoppingListItemRealmAction(
        private val shoppingList: ShoppingList,
        private val update: () -> ShoppingListItem
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        val item = update()
        item.enrich()
        // Null originIds match each other, so such an item is still enriched but not added.
        if (shoppingList.items.map { it.originId }.contains(item.originId).not()) {
            shoppingList.items.add(item)
            shoppingList.enrich()
        }
    }

}
