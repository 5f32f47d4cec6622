/*
 * Casts an item to ItemData and returns its key; other types throw ClassCastException.
 */
package com.fenletix.android.feature.shopping_list.ui

import com.fenletix.android.ui.compose.model.ItemData

internal object ItemKeySelector : (Any) -> Any {
	override fun invoke(item: Any): Any = (item as ItemData<*>).key
}
