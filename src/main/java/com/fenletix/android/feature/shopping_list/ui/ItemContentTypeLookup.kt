package com.fenletix.android.feature.shopping_list.ui

internal class ItemContentTypeLookup(private val contentType: (Any) -> Any?,
                                     private val items: List<Any>) : (Any) -> Any? {
	/**
	 * Maps an Int index to its item before applying contentType.
	 */
	override fun invoke(p1: Any): Any? = contentType(items[p1 as Int])
}
