/*
 * Marks a library Realm module that takes in all model classes.
 */
package com.fenletix.android.persistence

import io.realm.annotations.RealmModule

@RealmModule(library = true, allClasses = true)
open class CoreRealmModule
