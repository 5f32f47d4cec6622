/*
 * Shared mutable product list; fromId returns the first match or null.
 */
package com.fenletix.logbook.feature.billing

object ProductRegistry {
    @JvmField
    val products = ArrayList<ProductInterface>()

    @JvmStatic
    fun fromId(id: String): ProductInterface? = products.firstOrNull { it.id == id }
}
