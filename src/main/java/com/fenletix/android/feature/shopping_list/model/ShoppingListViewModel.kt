/*
 * Lazily opens a Realm and exposes three async, name-sorted queries as LiveData, each skipping
 * rows whose deletedAt is set; the Realm is closed when the ViewModel is cleared.
 */
package com.fenletix.android.feature.shopping_list.model

import androidx.lifecycle.ViewModel
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.asLiveData
import com.fenletix.android.support.isMainThread
import io.realm.Realm

class ShoppingListViewModel(private val persistenceHelper: PersistenceHelper) : ViewModel() {

    val realm: Realm by lazy {
        // The first access, including one through lists, allProducts or allItems, must be on the
        // main thread or it throws IllegalAccessError.
        if (!isMainThread) throw IllegalAccessError("Must run on main thread!")
        persistenceHelper.realm
    }

    val lists by lazy {
        realm.where(ShoppingList::class.java)
                .isNull("deletedAt")
                .sort("name")
                .findAllAsync().asLiveData()
    }

    val allProducts by lazy {
        realm.where(ShoppingListProduct::class.java)
                .isNull("deletedAt")
                .sort("name")
                .findAllAsync().asLiveData()
    }

    val allItems by lazy {
        realm.where(ShoppingListItem::class.java)
                .isNull("deletedAt")
                .sort("name")
                .findAllAsync().asLiveData()
    }

    override fun onCleared() {
        // If nothing has touched realm yet, this access opens it just to close it.
        realm.close()
        super.onCleared()
    }

}
