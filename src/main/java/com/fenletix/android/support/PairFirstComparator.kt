/*
 * Orders pairs by their first element, cast to Number and converted with toInt.
 */
package com.fenletix.android.support

class PairFirstComparator<T> : Comparator<Pair<T, *>> {
    /**
     * First elements 2.9 and 2.1 both become 2, so those pairs compare as equal.
     */
    override fun compare(o1: Pair<T, *>, o2: Pair<T, *>): Int =
        compareValues((o1.first as Number).toInt(), (o2.first as Number).toInt())
}
