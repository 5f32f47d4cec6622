/*
 * Activity concern for shopping list writes: each method wraps a Realm action in
 * persistenceHelper.transaction and returns that call's result. The lifecycle callbacks are empty,
 * and onAttach only forwards to LifecycleAwareConcern's default.
 */
package com.fenletix.android.feature.shopping_list.concerns

import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.concerns.ActivityConcern
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.transaction

class ShoppingListActionActivityConcern(private val persistenceHelper: PersistenceHelper) : ActivityConcern, LifecycleAwareConcern {
    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        // The qualifier selects LifecycleAwareConcern's onAttach rather than any implementation
        // from ActivityConcern.
        super<LifecycleAwareConcern>.onAttach(lifecycleOwner)
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    /**
     * The lambda is invoked only when the action runs, not when this method is called.
     */
    fun saveShoppingList(update: () -> ShoppingList) =
        persistenceHelper.transaction(SaveShoppingListRealmAction(update))

    /**
     * Throws NullPointerException before any transaction starts if the list has no id.
     */
    fun deleteShoppingList(shoppingList: ShoppingList) =
        persistenceHelper.transaction(DeleteShoppingListRealmAction(shoppingList.id!!))

    /**
     * Items whose originId is already in the list are skipped by SaveShoppingListItemRealmAction.
     */
    fun saveShoppingListItem(shoppingList: ShoppingList, update: () -> ShoppingListItem) =
        persistenceHelper.transaction(SaveShoppingListItemRealmAction(shoppingList, update))
}
