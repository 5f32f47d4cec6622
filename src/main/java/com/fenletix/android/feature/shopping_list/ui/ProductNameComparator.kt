/*
 * Orders shopping list products by name through compareValues, so the order is the names' natural
 * ascending order.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct

internal class ProductNameComparator : Comparator<ShoppingListProduct> {
    override fun compare(a: ShoppingListProduct, b: ShoppingListProduct): Int =
        compareValues(a.name, b.name)
}
