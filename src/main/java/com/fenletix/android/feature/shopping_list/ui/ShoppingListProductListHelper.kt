/*
 * Flattens products into a list where each category string precedes its products, both sorted
 * case-insensitively; grouping uses the exact category, so Fruit and fruit become separate
 * adjacent headers.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import java.util.Locale

fun List<ShoppingListProduct>.withCategories(): ArrayList<Any> = asSequence()
        .map { it.category to it }
        .sortedWith(compareBy<Pair<String, ShoppingListProduct>> {
            it.first.lowercase(Locale.ROOT)
        }.thenBy { it.second.name.lowercase(Locale.ROOT) })
        .groupBy({ it.first }, { it.second })
        .flatMap { listOf(it.key) + it.value }
        .toCollection(ArrayList())
