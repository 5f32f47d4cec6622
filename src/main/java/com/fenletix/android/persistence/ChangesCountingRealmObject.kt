/*
 * Declares a class built from a counting object schema, with no body.
 */
package com.fenletix.android.persistence

class ChangesCountingRealmObject(objectSchema: ChangesCountingRealmObjectSchema)
