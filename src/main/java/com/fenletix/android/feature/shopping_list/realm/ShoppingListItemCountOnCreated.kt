/*
 * Writes defaultValue into count of a dynamic Realm object, or null when defaultValue is null,
 * without reading the old value.
 */
package com.fenletix.android.feature.shopping_list.realm

import io.realm.DynamicRealmObject

class ShoppingListItemCountOnCreated(private val defaultValue: Int?) : Function1<DynamicRealmObject, Unit> {
	override fun invoke(realmObject: DynamicRealmObject) {
			if (defaultValue != null) {
				realmObject.set("count", defaultValue)
			} else {
				realmObject.setNull("count")
			}
	}
}
