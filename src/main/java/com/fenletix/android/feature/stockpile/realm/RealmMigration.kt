/*
 * Brings the Realm schemas for StockpileProduct, StockpileItem and Stockpile up to the current
 * layout during a DynamicRealm migration. It adds, keeps or drops fields through shared
 * persistence helpers, and fills defaults into rows where a field is new, missing, null or
 * unreadable. The three classes are handled in a fixed order, each reached through the previous
 * wrapper's schema, because items link to products and stockpiles list both. For items, an old
 * count-and-date pair is rewritten as a list of expiration dates before the old columns are
 * removed, and the result is the change counter read from the Stockpile wrapper.
 */
package com.fenletix.android.feature.stockpile.realm

import com.fenletix.android.persistence.dump
import com.fenletix.android.persistence.ensureField
import com.fenletix.android.persistence.ensureNoField
import com.fenletix.android.persistence.ensureRealmListField
import com.fenletix.android.persistence.ensureRealmObjectField
import com.fenletix.android.persistence.getAttributes
import com.fenletix.android.persistence.getOrCreate
import com.fenletix.android.persistence.transform
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import java.util.Date
import java.util.UUID

/**
 * The result is read from the changes counter of the last wrapper, once all three classes have
 * been processed.
 */
fun migrateStockpile(realm: DynamicRealm): Int {
	/* Realm StockpileProduct */
	val productSchema = realm.schema.getOrCreate("StockpileProduct").also { objectSchema ->
		/* Realm StockpileProduct Fields */
		objectSchema.ensureField("id", UUID::class.java, FieldAttribute.PRIMARY_KEY)
		// Only the creation lambda is given here: it copies the row's own id into originId, so
		// rows that receive the new column start with originId equal to their primary key.
		objectSchema.ensureField(
				"originId",
				UUID::class.java,
				FieldAttribute.INDEXED, FieldAttribute.REQUIRED,
				onCreated = { setUUID("originId", getUUID("id")) }
		)
		objectSchema.ensureField(
				"category",
				String::class.java,
				getAttributes(true, true),
				{ set("category", "") }
		) {
			// Sets the default where the field is missing or its value is null or unreadable
			if (!hasField("category") || try {
					get<Any?>("category")
				} catch (e: ClassCastException) {
					null
				} == null) {
				set("category", "")
			}
		}
		objectSchema.ensureField(
				"name",
				String::class.java,
				getAttributes(true, true),
				{ set("name", "") }
		) {
			// Uses the same guard as category: a ClassCastException from get counts as null, so a
			// value stored under another type is replaced by the empty string.
			if (!hasField("name") || try {
					get<Any?>("name")
				} catch (e: ClassCastException) {
					null
				} == null) {
				set("name", "")
			}
		}
		// The default is the text "0", stored as a String rather than as a number.
		objectSchema.ensureField(
				"_quantityPerPersonAndDay",
				String::class.java,
				getAttributes(true, false),
				{ set("_quantityPerPersonAndDay", "0") }
		) {
			if (!hasField("_quantityPerPersonAndDay") || try {
					get<Any?>("_quantityPerPersonAndDay")
				} catch (e: ClassCastException) {
					null
				} == null) {
				set("_quantityPerPersonAndDay", "0")
			}
		}
		// Rows without a usable unit type get WEIGHT, and the next field pairs it with KILOGRAMS
		// as the unit.
		objectSchema.ensureField(
				"_unitType",
				String::class.java,
				getAttributes(true, false),
				{ set("_unitType", "WEIGHT") }
		) {
			if (!hasField("_unitType") || try {
					get<Any?>("_unitType")
				} catch (e: ClassCastException) {
					null
				} == null) {
				set("_unitType", "WEIGHT")
			}
		}
		objectSchema.ensureField(
				"_unit",
				String::class.java,
				getAttributes(true, false),
				{ set("_unit", "KILOGRAMS") }
		) {
			if (!hasField("_unit") || try {
					get<Any?>("_unit")
				} catch (e: ClassCastException) {
					null
				} == null) {
				set("_unit", "KILOGRAMS")
			}
		}
		// Nullable dates use setNull both as the creation default and as the repair, so a missing
		// or unreadable synchronizedAt ends up null rather than holding some date.
		objectSchema.ensureField(
				"synchronizedAt",
				Date::class.java,
				getAttributes(false, true),
				{ setNull("synchronizedAt") }
		) {
			if (!hasField("synchronizedAt") || try {
					get<Any?>("synchronizedAt")
				} catch (e: ClassCastException) {
					null
				} == null) {
				setNull("synchronizedAt")
			}
		}
		// Unlike the fields around them, createdAt and updatedAt are given no default lambdas.
		objectSchema.ensureField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
		objectSchema.ensureField("updatedAt", Date::class.java, FieldAttribute.REQUIRED, FieldAttribute.INDEXED)
		objectSchema.ensureField(
				"deletedAt",
				Date::class.java,
				getAttributes(false, true),
				{ setNull("deletedAt") }
		) {
			if (!hasField("deletedAt") || try {
					get<Any?>("deletedAt")
				} catch (e: ClassCastException) {
					null
				} == null) {
				setNull("deletedAt")
			}
		}
	}
	productSchema.dump()
	/* Realm StockpileProduct end */

	/* Realm StockpileItem */
	val itemSchema = productSchema.schema.getOrCreate("StockpileItem").also { objectSchema ->
		/* Realm StockpileItem Fields */
		objectSchema.ensureField("id", UUID::class.java, FieldAttribute.PRIMARY_KEY)
		objectSchema.ensureField(
				"originId",
				UUID::class.java,
				FieldAttribute.INDEXED, FieldAttribute.REQUIRED,
				onCreated = { setUUID("originId", getUUID("id")) }
		)
		objectSchema.ensureField(
				"name",
				String::class.java,
				getAttributes(true, true),
				{ set("name", "") }
		) {
			if (!hasField("name") || try {
					get<Any?>("name")
				} catch (e: ClassCastException) {
					null
				} == null) {
				set("name", "")
			}
		}
		objectSchema.ensureField(
				"barcode",
				String::class.java,
				getAttributes(true, true),
				{ set("barcode", "") }
		) {
			if (!hasField("barcode") || try {
					get<Any?>("barcode")
				} catch (e: ClassCastException) {
					null
				} == null) {
				set("barcode", "")
			}
		}
		// Links each item to a StockpileProduct, which needs the product schema already set up
		// above.
		objectSchema.ensureRealmObjectField("StockpileProduct")
		objectSchema.ensureField(
				"_quantity",
				String::class.java,
				getAttributes(true, false),
				{ set("_quantity", "0") }
		) {
			if (!hasField("_quantity") || try {
					get<Any?>("_quantity")
				} catch (e: ClassCastException) {
					null
				} == null) {
				set("_quantity", "0")
			}
		}
		// Items keep only _unit; the unit type stays on the product.
		objectSchema.ensureNoField("_unitType")
		objectSchema.ensureField(
				"_unit",
				String::class.java,
				getAttributes(true, false),
				{ set("_unit", "KILOGRAMS") }
		) {
			if (!hasField("_unit") || try {
					get<Any?>("_unit")
				} catch (e: ClassCastException) {
					null
				} == null) {
				set("_unit", "KILOGRAMS")
			}
		}
		// The list field is added directly on the wrapped schema, and only when it is absent.
		// Because ensureField is bypassed here, the changes counter is bumped by hand.
		objectSchema
				.takeIf { !it.objectSchema.hasField("expirationDates") }
				?.objectSchema
				?.addRealmListField("expirationDates", Date::class.java)
				?.also { objectSchema.changes.incrementAndGet() }
		// Converts the old count and dates into a list with one date per piece
		objectSchema.transform { _, obj ->
			val count = ((if (obj.hasField("count")) try {
				obj.get<Any?>("count")
			} catch (e: ClassCastException) {
				null
			} else null) as Long?)?.toInt()
			if (count != null) {
				// The later of bestBeforeDate and expirationDate is used. A field that is absent
				// or unreadable is skipped, and if both are, the row gets no dates.
				val bestBeforeDate = listOf("bestBeforeDate", "expirationDate")
						.mapNotNull { field ->
							(if (obj.hasField(field)) try {
								obj.get<Any?>(field)
							} catch (e: ClassCastException) {
								null
							} else null) as Date?
						}
						.maxOrNull()
				if (bestBeforeDate != null) {
					obj.getList("expirationDates", Date::class.java).also { list ->
						for (i in 0 until count) {
							list.add(bestBeforeDate)
						}
					}
				}
			}
		}
		// The old columns are dropped only after transform has read them; dropping them first
		// would lose the counts and dates. Once they are gone, a later run finds no count, so the
		// list is not filled twice.
		objectSchema.ensureNoField("count")
		objectSchema.ensureNoField("expirationDate")
		objectSchema.ensureNoField("bestBeforeDate")
		objectSchema.ensureField(
				"synchronizedAt",
				Date::class.java,
				getAttributes(false, true),
				{ setNull("synchronizedAt") }
		) {
			if (!hasField("synchronizedAt") || try {
					get<Any?>("synchronizedAt")
				} catch (e: ClassCastException) {
					null
				} == null) {
				setNull("synchronizedAt")
			}
		}
		objectSchema.ensureField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
		objectSchema.ensureField("updatedAt", Date::class.java, FieldAttribute.REQUIRED, FieldAttribute.INDEXED)
		objectSchema.ensureField(
				"deletedAt",
				Date::class.java,
				getAttributes(false, true),
				{ setNull("deletedAt") }
		) {
			if (!hasField("deletedAt") || try {
					get<Any?>("deletedAt")
				} catch (e: ClassCastException) {
					null
				} == null) {
				setNull("deletedAt")
			}
		}
	}
	itemSchema.dump()
	/* Realm StockpileItem end */

	/* Realm Stockpile */
	val stockpileSchema = itemSchema.schema.getOrCreate("Stockpile").also { objectSchema ->
		/* Realm Stockpile Fields */
		objectSchema.ensureField("id", UUID::class.java, FieldAttribute.PRIMARY_KEY)
		objectSchema.ensureField(
				"originId",
				UUID::class.java,
				FieldAttribute.INDEXED, FieldAttribute.REQUIRED,
				onCreated = { setUUID("originId", getUUID("id")) }
		)
		objectSchema.ensureField(
				"name",
				String::class.java,
				getAttributes(true, true),
				{ set("name", "") }
		) {
			if (!hasField("name") || try {
					get<Any?>("name")
				} catch (e: ClassCastException) {
					null
				} == null) {
				set("name", "")
			}
		}
		// peopleCount and dayCount are stored as Int and start at 0 for rows lacking a readable
		// value.
		objectSchema.ensureField(
				"peopleCount",
				Int::class.java,
				getAttributes(true, false),
				{ set("peopleCount", 0) }
		) {
			if (!hasField("peopleCount") || try {
					get<Any?>("peopleCount")
				} catch (e: ClassCastException) {
					null
				} == null) {
				set("peopleCount", 0)
			}
		}
		objectSchema.ensureField(
				"dayCount",
				Int::class.java,
				getAttributes(true, false),
				{ set("dayCount", 0) }
		) {
			if (!hasField("dayCount") || try {
					get<Any?>("dayCount")
				} catch (e: ClassCastException) {
					null
				} == null) {
				set("dayCount", 0)
			}
		}
		// Both list fields require the StockpileProduct and StockpileItem schemas built earlier in
		// this function.
		objectSchema.ensureRealmListField("products", "StockpileProduct")
		objectSchema.ensureRealmListField("items", "StockpileItem")
		objectSchema.ensureField(
				"synchronizedAt",
				Date::class.java,
				getAttributes(false, true),
				{ setNull("synchronizedAt") }
		) {
			if (!hasField("synchronizedAt") || try {
					get<Any?>("synchronizedAt")
				} catch (e: ClassCastException) {
					null
				} == null) {
				setNull("synchronizedAt")
			}
		}
		objectSchema.ensureField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
		objectSchema.ensureField("updatedAt", Date::class.java, FieldAttribute.REQUIRED, FieldAttribute.INDEXED)
		objectSchema.ensureField(
				"deletedAt",
				Date::class.java,
				getAttributes(false, true),
				{ setNull("deletedAt") }
		) {
			if (!hasField("deletedAt") || try {
					get<Any?>("deletedAt")
				} catch (e: ClassCastException) {
					null
				} == null) {
				setNull("deletedAt")
			}
		}
	}
	stockpileSchema.dump()
	/* Realm Stockpile end */

	return stockpileSchema.changes.get()
}
