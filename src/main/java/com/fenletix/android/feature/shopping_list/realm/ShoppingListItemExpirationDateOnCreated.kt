/*
 * Writes defaultValue into expirationDate of a dynamic Realm object, or null when defaultValue is
 * null. The old value is not read.
 */
package com.fenletix.android.feature.shopping_list.realm

import io.realm.DynamicRealmObject
import java.util.Date

class ShoppingListItemExpirationDateOnCreated(private val defaultValue: Date?) : Function1<DynamicRealmObject, Unit> {
	override fun invoke(realmObject: DynamicRealmObject) {
			if (defaultValue != null) {
				realmObject.set("expirationDate", defaultValue)
			} else {
				realmObject.setNull("expirationDate")
			}
	}
}
