/*
 * Writes null into synchronizedAt of a dynamic Realm object unless reading the field gives a
 * non-null value. A missing field or a ClassCastException counts as null.
 */
package com.fenletix.android.feature.shopping_list.realm

import io.realm.DynamicRealmObject

class ShoppingListSynchronizedAtIfNull : Function1<DynamicRealmObject, Unit> {
	override fun invoke(realmObject: DynamicRealmObject) {
		val oldValue = if (realmObject.hasField("synchronizedAt")) try { realmObject.get<Any?>("synchronizedAt") } catch (ignored: ClassCastException) { null } else null
		if (oldValue == null) {
			realmObject.setNull("synchronizedAt")
		}
	}
}
