@file:JvmName("MapsKt")

package kotlin.collections

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentMap
import kotlin.Pair
import kotlin.sequences.Sequence
import java.util.Comparator
import java.util.LinkedHashMap

/**
 * A later pair with a duplicate key overwrites the earlier value.
 */
fun <K, V> PersistentMap.Builder<K, V>.putAll(pairs: Iterable<Pair<K, V>>) { MapsKt__MapsKt.putAll(this, pairs) }
/**
 * Keys the comparator treats as equal collapse into one entry, keeping the last value.
 */
fun <K, V> LinkedHashMap<K, V>.toSortedMap(comparator: Comparator<in K>) = MapsKt__MapsJVMKt.toSortedMap(this, comparator)

fun <K, V> PersistentMap.Builder<K, V>.putAll(pairs: Sequence<Pair<K, V>>) { MapsKt__MapsKt.putAll(this, pairs) }

fun <K, V> PersistentMap.Builder<K, V>.putAll(pairs: Array<out Pair<K, V>>) { MapsKt__MapsKt.putAll(this, pairs) }
