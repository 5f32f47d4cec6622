/*
 * Declares a Realm library module whose schema contains only Product.
 */
package com.fenletix.android.feature.products.realm

import io.realm.annotations.RealmModule

@RealmModule(classes = [
    Product::class
], library = true)
open class ProductsSyncRealmModule
