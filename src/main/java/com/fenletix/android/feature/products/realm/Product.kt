/*
 * Stores products in Realm. Each one is keyed by a random UUID by default and has indexed category
 * name, name, barcode and language fields for lookups. Quantity and unit are kept as raw nullable
 * strings.
 */
package com.fenletix.android.feature.products.realm

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import java.util.UUID

/**
 * The class is open and every constructor parameter has a default, which gives Realm the
 * no-argument constructor it needs. The barcode must be non-null, and the source falls back to
 * UNKNOWN.
 */
open class Product(@PrimaryKey
                   var _id: UUID = UUID.randomUUID(),
                   var ownerId: UUID? = null,
                   var categoryId: String? = null,
                   @Index
                   var categoryName: String? = null,
                   @Index
                   var name: String = "",
                   @Index
                   @Required
                   var barcode: String = "",
                   var _quantity: String? = null,
                   var _unit: String? = null,
                   @Index
                   var language: String = "en",
                   var issuingCountry: String? = null,
                   var source: String = "UNKNOWN") : RealmObject() {

    /**
     * Name, language and source appear in quotes here, while the other fields are printed bare.
     */
    override fun toString(): String =
            "Product(_id=$_id, ownerId=$ownerId, categoryId=$categoryId, categoryName=$categoryName, name='$name', barcode=$barcode, _quantity=$_quantity, _unit=$_unit, language='$language', issuingCountry=$issuingCountry, source='$source')"
}
