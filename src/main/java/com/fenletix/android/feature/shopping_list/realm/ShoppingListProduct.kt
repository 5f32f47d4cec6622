/*
 * Defines a product entry of a shopping list that Realm persists. Quantity, unit type and unit are
 * stored as strings that default to "0", "WEIGHT" and "KILOGRAMS". The class takes part in
 * synchronisation and sharing through the id, origin and timestamp fields it overrides.
 */
package com.fenletix.android.feature.shopping_list.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

import java.math.BigDecimal
import java.util.Date
import java.util.UUID

@RealmClass
open class ShoppingListProduct(
	@PrimaryKey
	override var id: UUID? = null,
	@Required @Index
	override var originId: UUID? = null,
	@Required @Index
	var category: String = "",
	@Required @Index
	var name: String = "",
	@Required
	var _quantity: String = "0",
	@Required
	var _unitType: String = "WEIGHT",
	@Required
	var _unit: String = "KILOGRAMS",
	@Index
	override var synchronizedAt: Date? = null,
	@Required
	override var createdAt: Date? = null,
	@Required @Index
	override var updatedAt: Date? = null,
	@Index
	override var deletedAt: Date? = null
) : RealmObject(), SynchronizableEntity, ShareableEntity {

	/**
	 * Builds a new, unsaved product that keeps the category, name, unit type and unit but takes
	 * the given quantity as a string, so copy(BigDecimal("2.5")) stores "2.5". Id, originId and
	 * all dates stay null.
	 */
	fun copy(quantity: BigDecimal = BigDecimal(0)) = ShoppingListProduct(
		category = category,
		name = name,
		_quantity = quantity.toString(),
		_unitType = _unitType,
		_unit = _unit
	)

	/**
	 * Lists every field except category, and toItemData uses it as the last-resort list key.
	 */
	override fun toString(): String {
		return "ShoppingListProduct(id=$id, originId=$originId, name='$name', _quantity='$_quantity', _unitType='$_unitType', _unit='$_unit', synchronizedAt=$synchronizedAt, createdAt=$createdAt, updatedAt=$updatedAt, deletedAt=$deletedAt)"
	}
}
