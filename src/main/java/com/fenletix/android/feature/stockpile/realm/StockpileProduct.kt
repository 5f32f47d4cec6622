/*
 * Persists one stockpile product as a Realm object: category and name, a per-person daily quantity
 * with its unit type and unit, all held as strings, and creation, update, synchronization and
 * deletion timestamps for the synchronizable and shareable entity contracts. The underscored
 * string fields are read and written through the typed extension properties
 * quantityPerPersonAndDay, unitType and unit.
 */
package com.fenletix.android.feature.stockpile.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required
import java.util.Date
import java.util.UUID

@RealmClass
open class StockpileProduct(
    @PrimaryKey override var id: UUID? = null,
    @Index @Required override var originId: UUID? = null,
    @Index @Required var category: String = "",
    @Index @Required var name: String = "",
    @Required var _quantityPerPersonAndDay: String = "0",
    @Required var _unitType: String = "WEIGHT",
    @Required var _unit: String = "KILOGRAMS",
    @Index override var synchronizedAt: Date? = null,
    @Required override var createdAt: Date? = null,
    @Required @Index override var updatedAt: Date? = null,
    @Index override var deletedAt: Date? = null,
) : RealmObject(), SynchronizableEntity, ShareableEntity {

    /**
     * Leaves category out of the text; toItemData uses this string as the last-resort list key
     * when both originId and the category/name path are missing.
     */
    override fun toString(): String =
        "StockpileProduct(id=$id, originId=$originId, name='$name', _quantityPerPersonAndDay='$_quantityPerPersonAndDay', _unitType='$_unitType', _unit='$_unit', synchronizedAt=$synchronizedAt, createdAt=$createdAt, updatedAt=$updatedAt, deletedAt=$deletedAt)"
}
