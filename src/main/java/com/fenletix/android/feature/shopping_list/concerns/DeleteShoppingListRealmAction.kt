/*
 * Transaction step deleting the list with this id plus its items and products; an unknown id does
 * nothing.
 */
package com.fenletix.android.feature.shopping_list.concerns

import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import io.realm.Realm
import java.util.UUID

class DeleteShoppingListRealmAction(private val id: UUID) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.where(ShoppingList::class.java)
            .equalTo("id", id)
            .findFirst()
            ?.let { list ->
                list.items.deleteAllFromRealm()
                list.products.deleteAllFromRealm()
                // Done last, since items and products are reached through the list.
                list.deleteFromRealm()
            }
    }

}
