/*
 * Maps a list index, passed as Any and cast to Int, to the contentType of the item at that index.
 */
package com.fenletix.android.feature.shopping_list.ui

internal class ItemContentTypeLookup(private val contentType: (Any) -> Any?,
                                     private val items: List<Any>) : (Any) -> Any? {
	override fun invoke(index: Any): Any? = contentType(items[index as Int])
}
