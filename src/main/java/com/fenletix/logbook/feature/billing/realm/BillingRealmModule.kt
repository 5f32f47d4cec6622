/*
 * Realm library module covering all of this library's model classes.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.annotations.RealmModule

@RealmModule(library = true, allClasses = true)
open class BillingRealmModule
