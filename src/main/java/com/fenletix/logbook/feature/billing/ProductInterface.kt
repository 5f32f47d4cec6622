/*
 * Describes a purchasable product, which ProductRegistry looks up by id.
 */
package com.fenletix.logbook.feature.billing

interface ProductInterface {
    val id: String
    val type: String
    val titleIdWithPrice: Int
    val descriptionId: Int?
}
