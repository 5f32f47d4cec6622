/*
 * Writes the empty string into barcode of a dynamic Realm object unless reading the field gives a
 * non-null value. A missing field or a ClassCastException counts as null.
 */
package com.fenletix.android.feature.shopping_list.realm

import io.realm.DynamicRealmObject

class ShoppingListItemBarcodeIfNull : Function1<DynamicRealmObject, Unit> {
	override fun invoke(realmObject: DynamicRealmObject) {
		val oldValue = if (realmObject.hasField("barcode")) try { realmObject.get<Any?>("barcode") } catch (ignored: ClassCastException) { null } else null
		if (oldValue == null) {
			realmObject.set("barcode", "")
		}
	}
}
