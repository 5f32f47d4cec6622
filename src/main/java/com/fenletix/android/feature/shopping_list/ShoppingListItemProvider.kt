package com.fenletix.android.feature.shopping_list

import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem

/**
 * Function for obtaining product information based on given barcode as [String].
 */
typealias ShoppingListItemProviderFunction = (String) -> ShoppingListItem?

object ShoppingListItemProvider {
    val providers: ArrayList<ShoppingListItemProviderFunction> = ArrayList()

    // Providers are tried in insertion order; the first non-null result wins, otherwise null.
    fun find(barcode: String): ShoppingListItem? = providers.firstNotNullOfOrNull { it(barcode) }

    fun register(provider: ShoppingListItemProviderFunction): Boolean = providers.add(provider)
}
