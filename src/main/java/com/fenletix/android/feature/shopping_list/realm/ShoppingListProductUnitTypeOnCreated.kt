/*
 * Writes the text "WEIGHT" into _unitType of a dynamic Realm object, whatever the field held
 * before.
 */
package com.fenletix.android.feature.shopping_list.realm

import io.realm.DynamicRealmObject

class ShoppingListProductUnitTypeOnCreated : Function1<DynamicRealmObject, Unit> {
	override fun invoke(realmObject: DynamicRealmObject) {
			realmObject.set("_unitType", "WEIGHT")
	}
}
