/*
 * Orders indexed values by their Date payload, earliest first; every value must be a non-null
 * Date, or the cast throws.
 */
package com.fenletix.android.feature.stockpile.ui

import java.util.Date

import kotlin.collections.IndexedValue

class IndexedDateComparator<T> : Comparator<IndexedValue<T>> {
    override fun compare(first: IndexedValue<T>, second: IndexedValue<T>) =
        compareValues(first.value as Date, second.value as Date)
}
