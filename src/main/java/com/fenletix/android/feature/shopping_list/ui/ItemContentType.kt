/*
 * Content-type function that returns null for every item, whatever it is.
 */
package com.fenletix.android.feature.shopping_list.ui

internal object ItemContentType : (Any) -> Any? {
	override fun invoke(item: Any): Any? = null
}
