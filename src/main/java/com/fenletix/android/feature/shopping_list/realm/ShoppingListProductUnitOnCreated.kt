/*
 * Writes the text "KILOGRAMS" into _unit of a dynamic Realm object, whatever the field held.
 */
package com.fenletix.android.feature.shopping_list.realm

import io.realm.DynamicRealmObject

class ShoppingListProductUnitOnCreated : Function1<DynamicRealmObject, Unit> {
	override fun invoke(realmObject: DynamicRealmObject) {
			realmObject.set("_unit", "KILOGRAMS")
	}
}
