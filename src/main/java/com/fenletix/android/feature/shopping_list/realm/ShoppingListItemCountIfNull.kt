/*
 * Fills count of a dynamic Realm object only when it reads as null, is missing, or its read throws
 * ClassCastException. A non-null count is kept.
 */
package com.fenletix.android.feature.shopping_list.realm

import io.realm.DynamicRealmObject

class ShoppingListItemCountIfNull(private val defaultValue: Int?) : Function1<DynamicRealmObject, Unit> {
	override fun invoke(realmObject: DynamicRealmObject) {
		val oldValue = if (realmObject.hasField("count")) try { realmObject.get<Any?>("count") } catch (ignored: ClassCastException) { null } else null
		if (oldValue == null) {
			// With a null defaultValue, count is written as null instead.
			if (defaultValue != null) {
				realmObject.set("count", defaultValue)
			} else {
				realmObject.setNull("count")
			}
		}
	}
}
