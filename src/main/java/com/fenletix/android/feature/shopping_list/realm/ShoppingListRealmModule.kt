/*
 * Realm library module that exposes all model classes for schema configuration.
 */
package com.fenletix.android.feature.shopping_list.realm

import io.realm.annotations.RealmModule

@RealmModule(
	allClasses = true,
	library = true
)
open class ShoppingListRealmModule
