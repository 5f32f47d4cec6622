package com.fenletix.android.feature.shopping_list.ui

internal class ItemKeyLookup(private val key: (Any) -> Any,
                             private val items: List<Any>): (Any) -> Any? {
	/**
	 * p1 must be an Int index within items, else this throws.
	 */
	override fun invoke(p1: Any): Any = key(items[p1 as Int])
}
