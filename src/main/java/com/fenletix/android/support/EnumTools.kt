/*
 * Looks up enum constants by exact, case-sensitive name; null or unknown text gives the default or
 * null.
 */
package com.fenletix.android.support

import kotlin.reflect.KClass

fun <E : Enum<*>> String?.toEnum(default: E) =
    default.javaClass.enumConstants?.firstOrNull { this == it.name } ?: default

fun <E : Enum<*>> String?.toEnum(enum: KClass<E>): E? =
    enum.java.enumConstants?.firstOrNull { this == it.name }
