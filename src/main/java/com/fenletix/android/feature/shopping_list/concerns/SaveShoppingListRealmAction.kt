/*
 * Transaction step that builds a list with the lambda, enriches it and each item and product, then
 * inserts or overwrites it in the Realm.
 */
package com.fenletix.android.feature.shopping_list.concerns

import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.persistence.enrich
import io.realm.Realm

class SaveShoppingListRealmAction(
        private val update: () -> ShoppingList
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        val list = update()
        list.enrich()
        list.items.forEach { it.enrich() }
        list.products.forEach { it.enrich() }
        realm.insertOrUpdate(list)
    }
}
