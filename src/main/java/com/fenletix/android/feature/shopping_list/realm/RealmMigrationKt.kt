package com.fenletix.android.feature.shopping_list.realm

import com.fenletix.android.persistence.dump
import com.fenletix.android.persistence.ensureField
import com.fenletix.android.persistence.ensureRealmListField
import com.fenletix.android.persistence.ensureRealmObjectField
import com.fenletix.android.persistence.getAttributes
import com.fenletix.android.persistence.getOrCreate
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import java.util.Date
import java.util.UUID

/**
 * Like migrateStockpile: ShoppingListProduct first, then ShoppingListItem linking it, then
 * ShoppingList listing both. Returns the change count.
 */
fun migrateShoppingList(realm: DynamicRealm): Int {
	val productSchema = realm.schema.getOrCreate("ShoppingListProduct").also {
		it.ensureField("id", UUID::class.java, FieldAttribute.PRIMARY_KEY)
		it.ensureField("originId", UUID::class.java, FieldAttribute.INDEXED, FieldAttribute.REQUIRED, onCreated = MigrateShoppingListOriginId1)
		it.ensureField("category", String::class.java, getAttributes(true, true), MigrateShoppingListEnsureField1(), MigrateShoppingListEnsureField2())
		it.ensureField("name", String::class.java, getAttributes(true, true), MigrateShoppingListEnsureField3(), MigrateShoppingListEnsureField4())
		it.ensureField("_quantity", String::class.java, getAttributes(true, false), MigrateShoppingListEnsureFieldDefault1(), MigrateShoppingListEnsureFieldDefault2())
		it.ensureField("_unitType", String::class.java, getAttributes(true, false), MigrateShoppingListEnsureFieldDefault3(), MigrateShoppingListEnsureFieldDefault4())
		it.ensureField("_unit", String::class.java, getAttributes(true, false), MigrateShoppingListEnsureFieldDefault5(), MigrateShoppingListEnsureFieldDefault6())
		it.ensureField("synchronizedAt", Date::class.java, getAttributes(false, true), MigrateShoppingListEnsureField5(), MigrateShoppingListEnsureField6())
		it.ensureField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
		it.ensureField("updatedAt", Date::class.java, FieldAttribute.REQUIRED, FieldAttribute.INDEXED)
		it.ensureField("deletedAt", Date::class.java, getAttributes(false, true), MigrateShoppingListEnsureField7(), MigrateShoppingListEnsureField8())
	}
	productSchema.dump()

	val itemSchema = productSchema.schema.getOrCreate("ShoppingListItem").also {
		it.ensureField("id", UUID::class.java, FieldAttribute.PRIMARY_KEY)
		it.ensureField("originId", UUID::class.java, FieldAttribute.INDEXED, FieldAttribute.REQUIRED, onCreated = MigrateShoppingListOriginId2)
		it.ensureField("name", String::class.java, getAttributes(true, true), MigrateShoppingListEnsureField9(), MigrateShoppingListEnsureField10())
		it.ensureField("barcode", String::class.java, getAttributes(true, true), MigrateShoppingListEnsureField11(), MigrateShoppingListEnsureField12())
		it.ensureRealmObjectField("ShoppingListProduct")
		it.ensureField("count", Int::class.java, getAttributes(true, false), MigrateShoppingListEnsureFieldDefault7(1), MigrateShoppingListEnsureFieldDefault8(1))
		it.ensureField("_quantity", String::class.java, getAttributes(true, false), MigrateShoppingListEnsureFieldDefault9(), MigrateShoppingListEnsureFieldDefault10())
		it.ensureField("_unit", String::class.java, getAttributes(true, false), MigrateShoppingListEnsureFieldDefault11(), MigrateShoppingListEnsureFieldDefault12())
		it.ensureField("expirationDate", Date::class.java, getAttributes(true, false), MigrateShoppingListEnsureFieldDefault13(Date(0)), MigrateShoppingListEnsureFieldDefault14(Date(0)))
		it.ensureField("_price", String::class.java, getAttributes(false, false), MigrateShoppingListEnsureFieldDefault15(), MigrateShoppingListEnsureFieldDefault16())
		it.ensureField("synchronizedAt", Date::class.java, getAttributes(false, true), MigrateShoppingListEnsureField13(), MigrateShoppingListEnsureField14())
		it.ensureField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
		it.ensureField("updatedAt", Date::class.java, FieldAttribute.REQUIRED, FieldAttribute.INDEXED)
		it.ensureField("deletedAt", Date::class.java, getAttributes(false, true), MigrateShoppingListEnsureField15(), MigrateShoppingListEnsureField16())
	}
	itemSchema.dump()

	val listSchema = itemSchema.schema.getOrCreate("ShoppingList").also {
		it.ensureField("id", UUID::class.java, FieldAttribute.PRIMARY_KEY)
		it.ensureField("originId", UUID::class.java, FieldAttribute.INDEXED, FieldAttribute.REQUIRED, onCreated = MigrateShoppingListOriginId3)
		it.ensureField("name", String::class.java, getAttributes(true, true), MigrateShoppingListEnsureField17(), MigrateShoppingListEnsureField18())
		it.ensureRealmListField("products", "ShoppingListProduct")
		it.ensureRealmListField("items", "ShoppingListItem")
		it.ensureField("doneAt", Date::class.java, getAttributes(false, false), MigrateShoppingListEnsureFieldDefault17(), MigrateShoppingListEnsureFieldDefault18())
		it.ensureField("synchronizedAt", Date::class.java, getAttributes(false, true), MigrateShoppingListEnsureField19(), MigrateShoppingListEnsureField20())
		it.ensureField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
		it.ensureField("updatedAt", Date::class.java, FieldAttribute.REQUIRED, FieldAttribute.INDEXED)
		it.ensureField("deletedAt", Date::class.java, getAttributes(false, true), MigrateShoppingListEnsureField21(), MigrateShoppingListEnsureField22())
	}
	listSchema.dump()

	return listSchema.changes.get()
}
