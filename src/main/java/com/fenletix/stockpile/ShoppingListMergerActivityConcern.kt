/*
 * Merges a shopping list into a stockpile and supplies the "category/name" keys that decide which
 * products and items count as the same. merge hands a ShoppingListMergerActivityConcernMerge to
 * the persistence helper's transaction, and that step calls key and stockpileKey back through this
 * concern and reads its context for localized names. A key drops blank parts instead of leaving a
 * slash, so a blank category with the name "Milk" gives "Milk".
 */
package com.fenletix.stockpile

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.concerns.ActivityConcern
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.category
import com.fenletix.android.feature.stockpile.realm.name
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.transaction

class ShoppingListMergerActivityConcern(
    val context: Context,
    val persistenceHelper: PersistenceHelper
) : ActivityConcern, LifecycleAwareConcern {
    /**
     * Every lifecycle callback is empty, and the concern keeps no state between them.
     */
    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    /**
     * Throws NullPointerException when either record has no id; only the ids are passed on, so the
     * merge re-reads both records by id and does nothing if either is not found.
     */
    fun merge(shoppingList: ShoppingList, stockpile: Stockpile) =
        persistenceHelper.transaction(ShoppingListMergerActivityConcernMerge(shoppingList.id!!, stockpile.id!!, this))


    // Matching key "category/name" of a shopping list product, null when both parts are blank
    internal fun key(product: ShoppingListProduct) = listOfNotNull(
            product.category.takeIf { it.isNotBlank() },
            product.name.takeIf { it.isNotBlank() }
        ).joinToString("/")
        .takeIf { it.isNotBlank() }

    // Matching key "category/name" of a stockpile product, null when both parts are blank
    internal fun stockpileKey(product: StockpileProduct) = listOfNotNull(
            product.category(context).takeIf { it.isNotBlank() },
            product.name(context).takeIf { it.isNotBlank() }
        ).joinToString("/")
        .takeIf { it.isNotBlank() }


}
