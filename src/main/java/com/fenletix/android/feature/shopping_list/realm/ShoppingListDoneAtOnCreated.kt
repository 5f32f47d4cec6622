/*
 * Writes null into doneAt of a dynamic Realm object without reading the old value.
 */
package com.fenletix.android.feature.shopping_list.realm

import io.realm.DynamicRealmObject

class ShoppingListDoneAtOnCreated : Function1<DynamicRealmObject, Unit> {
	override fun invoke(realmObject: DynamicRealmObject) {
		realmObject.setNull("doneAt")
	}
}
