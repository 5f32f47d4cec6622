/*
 * Flattens stockpile products into lists sorted by category and then name, with each category key
 * placed just before its products, either as display items or as raw objects.
 */
package com.fenletix.android.feature.stockpile.ui

import android.content.Context
import com.fenletix.android.feature.stockpile.categoryIds
import com.fenletix.android.feature.stockpile.model.StockpileStatusItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.category
import com.fenletix.android.feature.stockpile.realm.name
import com.fenletix.android.feature.stockpile.realm.toItemData
import com.fenletix.android.support.getString
import com.fenletix.android.ui.compose.model.ItemData
import java.util.UUID

fun List<StockpileProduct>.calculateProductList(context: Context, statusMap: Map<UUID, StockpileStatusItem>): List<ItemData<Any>> = sortedWith(compareBy({ it.category(context) }, { it.name(context) }))
	.groupBy({ it.category }, { it })
	.toList()
	.flatMap { listOf(it.first) + it.second }
	.mapNotNull {
		// A non-String category key matches neither branch and is dropped, while its products
		// still appear.
		when (it) {
			is String -> ItemData<Any>(data = it, title = context.getString(it, categoryIds))
			is StockpileProduct -> it.toItemData(context = context, withInfo = true, statusMap = statusMap)
			else -> null
		}
	}

/**
 * Sorting ignores case but grouping uses the exact label; e.g. Food/bread, Food/Apple, drinks/tea
 * yield drinks, tea, Food, Apple, bread.
 */
fun List<StockpileProduct>.withCategories(context: Context): List<Any> = asSequence()
	.map { it.category(context) to it }
	.sortedWith(compareBy(
		{ it.first.lowercase() },
		{ it.second.name(context).lowercase() }
	))
	.groupBy({ it.first }, { it.second })
	.toList()
	.flatMap { listOf<Any>(it.first) + it.second }
