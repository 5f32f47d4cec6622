/*
 * Brings the Realm schema for shopping lists to the shape the app reads, getting or creating each
 * class and ensuring each field with its type and attributes. Most optional fields get two
 * callbacks: an OnCreated one that writes a default on every object it runs on, and an IfNull one
 * that writes it only where the value is null or unreadable. Classes are ensured in link order,
 * since ShoppingListItem points at ShoppingListProduct and ShoppingList lists both, and each is
 * dumped once its fields are in place.
 */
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
	// Product comes first because items link to it and lists hold a list of it.
	val productSchema = realm.schema.getOrCreate("ShoppingListProduct").also {
		it.ensureField("id", UUID::class.java, FieldAttribute.PRIMARY_KEY)
		// The originId callback copies each object's id, so originId matches id on every object it
		// runs on.
		it.ensureField("originId", UUID::class.java, FieldAttribute.INDEXED, FieldAttribute.REQUIRED, onCreated = ShoppingListProductOriginIdOnCreated)
		it.ensureField("category", String::class.java, getAttributes(true, true), ShoppingListProductCategoryOnCreated(), ShoppingListProductCategoryIfNull())
		it.ensureField("name", String::class.java, getAttributes(true, true), ShoppingListProductNameOnCreated(), ShoppingListProductNameIfNull())
		// Quantity is kept as text; its callbacks write the string "0", not a number.
		it.ensureField("_quantity", String::class.java, getAttributes(true, false), ShoppingListProductQuantityOnCreated(), ShoppingListProductQuantityIfNull())
		it.ensureField("_unitType", String::class.java, getAttributes(true, false), ShoppingListProductUnitTypeOnCreated(), ShoppingListProductUnitTypeIfNull())
		it.ensureField("_unit", String::class.java, getAttributes(true, false), ShoppingListProductUnitOnCreated(), ShoppingListProductUnitIfNull())
		it.ensureField("synchronizedAt", Date::class.java, getAttributes(false, true), ShoppingListProductSynchronizedAtOnCreated(), ShoppingListProductSynchronizedAtIfNull())
		// createdAt and updatedAt get attributes but no callbacks, so no value is supplied for
		// them here; updatedAt is also indexed.
		it.ensureField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
		it.ensureField("updatedAt", Date::class.java, FieldAttribute.REQUIRED, FieldAttribute.INDEXED)
		it.ensureField("deletedAt", Date::class.java, getAttributes(false, true), ShoppingListProductDeletedAtOnCreated(), ShoppingListProductDeletedAtIfNull())
	}
	productSchema.dump()

	val itemSchema = productSchema.schema.getOrCreate("ShoppingListItem").also {
		it.ensureField("id", UUID::class.java, FieldAttribute.PRIMARY_KEY)
		it.ensureField("originId", UUID::class.java, FieldAttribute.INDEXED, FieldAttribute.REQUIRED, onCreated = ShoppingListItemOriginIdOnCreated)
		it.ensureField("name", String::class.java, getAttributes(true, true), ShoppingListItemNameOnCreated(), ShoppingListItemNameIfNull())
		it.ensureField("barcode", String::class.java, getAttributes(true, true), ShoppingListItemBarcodeOnCreated(), ShoppingListItemBarcodeIfNull())
		// Link field to ShoppingListProduct; that class was ensured above, so the target exists
		// when this runs.
		it.ensureRealmObjectField("ShoppingListProduct")
		// count defaults to 1 in both callbacks, so an item with no count becomes a single unit.
		it.ensureField("count", Int::class.java, getAttributes(true, false), ShoppingListItemCountOnCreated(1), ShoppingListItemCountIfNull(1))
		it.ensureField("_quantity", String::class.java, getAttributes(true, false), ShoppingListItemQuantityOnCreated(), ShoppingListItemQuantityIfNull())
		it.ensureField("_unit", String::class.java, getAttributes(true, false), ShoppingListItemUnitOnCreated(), ShoppingListItemUnitIfNull())
		// expirationDate defaults to Date(0), the epoch, rather than null, because both callbacks
		// receive a non-null date and set it.
		it.ensureField("expirationDate", Date::class.java, getAttributes(true, false), ShoppingListItemExpirationDateOnCreated(Date(0)), ShoppingListItemExpirationDateIfNull(Date(0)))
		// _price also defaults to the text "0".
		it.ensureField("_price", String::class.java, getAttributes(false, false), ShoppingListItemPriceOnCreated(), ShoppingListItemPriceIfNull())
		it.ensureField("synchronizedAt", Date::class.java, getAttributes(false, true), ShoppingListItemSynchronizedAtOnCreated(), ShoppingListItemSynchronizedAtIfNull())
		it.ensureField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
		it.ensureField("updatedAt", Date::class.java, FieldAttribute.REQUIRED, FieldAttribute.INDEXED)
		it.ensureField("deletedAt", Date::class.java, getAttributes(false, true), ShoppingListItemDeletedAtOnCreated(), ShoppingListItemDeletedAtIfNull())
	}
	itemSchema.dump()

	// ShoppingList goes last because its two list fields name both classes ensured above.
	val listSchema = itemSchema.schema.getOrCreate("ShoppingList").also {
		it.ensureField("id", UUID::class.java, FieldAttribute.PRIMARY_KEY)
		it.ensureField("originId", UUID::class.java, FieldAttribute.INDEXED, FieldAttribute.REQUIRED, onCreated = ShoppingListOriginIdOnCreated)
		it.ensureField("name", String::class.java, getAttributes(true, true), ShoppingListNameOnCreated(), ShoppingListNameIfNull())
		it.ensureRealmListField("products", "ShoppingListProduct")
		it.ensureRealmListField("items", "ShoppingListItem")
		// doneAt callbacks only ever write null: OnCreated clears it on every object it runs on,
		// while IfNull leaves set dates alone.
		it.ensureField("doneAt", Date::class.java, getAttributes(false, false), ShoppingListDoneAtOnCreated(), ShoppingListDoneAtIfNull())
		it.ensureField("synchronizedAt", Date::class.java, getAttributes(false, true), ShoppingListSynchronizedAtOnCreated(), ShoppingListSynchronizedAtIfNull())
		it.ensureField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
		it.ensureField("updatedAt", Date::class.java, FieldAttribute.REQUIRED, FieldAttribute.INDEXED)
		it.ensureField("deletedAt", Date::class.java, getAttributes(false, true), ShoppingListDeletedAtOnCreated(), ShoppingListDeletedAtIfNull())
	}
	listSchema.dump()

	// The count is read from the last wrapper's changes only; the counts of the two earlier
	// wrappers are not added here.
	return listSchema.changes.get()
}
