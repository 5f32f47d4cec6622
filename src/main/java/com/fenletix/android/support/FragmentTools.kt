/*
 * Declares one shared, mutable map whose keys and values may be any type, including null.
 */
package com.fenletix.android.support

val typeGetters = mutableMapOf<Any?, Any?>()
