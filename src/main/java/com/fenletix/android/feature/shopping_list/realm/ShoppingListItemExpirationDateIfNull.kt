/*
 * Fills expirationDate of a dynamic Realm object only when it reads as null, is missing, or its
 * read throws ClassCastException. A stored date is kept.
 */
package com.fenletix.android.feature.shopping_list.realm

import io.realm.DynamicRealmObject
import java.util.Date

class ShoppingListItemExpirationDateIfNull(private val defaultValue: Date?) : Function1<DynamicRealmObject, Unit> {
	override fun invoke(realmObject: DynamicRealmObject) {
		val oldValue = if (realmObject.hasField("expirationDate")) try { realmObject.get<Any?>("expirationDate") } catch (ignored: ClassCastException) { null } else null
		if (oldValue == null) {
			// With a null defaultValue, expirationDate is written as null instead.
			if (defaultValue != null) {
				realmObject.set("expirationDate", defaultValue)
			} else {
				realmObject.setNull("expirationDate")
			}
		}
	}
}
