/*
 * Sets originId of a dynamic Realm object to the UUID held in its own id field.
 */
package com.fenletix.android.feature.shopping_list.realm

import io.realm.DynamicRealmObject

object ShoppingListProductOriginIdOnCreated : Function1<DynamicRealmObject, Unit> {
	override fun invoke(realmObject: DynamicRealmObject) {
		// Copy the id into originId
		realmObject.setUUID("originId", realmObject.getUUID("id"))
	}
}
