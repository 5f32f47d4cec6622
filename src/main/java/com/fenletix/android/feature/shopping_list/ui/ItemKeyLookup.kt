package com.fenletix.android.feature.shopping_list.ui

internal class ItemKeyLookup(private val key: (Any) -> Any,
                             private val items: List<Any>): (Any) -> Any? {
	/**
	 * index must be an Int within items, else this throws.
	 */
	override fun invoke(index: Any): Any = key(items[index as Int])
}
