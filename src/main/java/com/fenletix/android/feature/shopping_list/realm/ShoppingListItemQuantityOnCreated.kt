/*
 * Writes the text "0" into _quantity of a dynamic Realm object, whatever the field held before.
 */
package com.fenletix.android.feature.shopping_list.realm

import io.realm.DynamicRealmObject

class ShoppingListItemQuantityOnCreated : Function1<DynamicRealmObject, Unit> {
	override fun invoke(realmObject: DynamicRealmObject) {
			realmObject.set("_quantity", "0")
	}
}
