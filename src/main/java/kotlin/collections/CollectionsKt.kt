@file:JvmName("CollectionsKt")

package kotlin.collections

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentSet
import kotlin.ExperimentalStdlibApi
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.random.Random
import kotlin.sequences.Sequence
import java.util.TreeSet

fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>) { CollectionsKt__MutableCollectionsKt.addAll(this, elements) }
@JvmName(name = "asReversedMutable")
fun <T> ArrayList<T>.asReversedMutable() = CollectionsKt__ReversedViewsKt.asReversedMutable(this)
/**
 * The list must be sorted ascending. A hit returns its index, a miss returns -(insertion point) -
 * 1, so searching 4 in [1, 3, 5] gives -3.
 */
fun <T : Comparable<T>> List<T>.binarySearch(element: T) = CollectionsKt__CollectionsKt.binarySearch(this, element, 0, size)
@PublishedApi
internal fun <T> Iterable<T>.collectionSizeOrDefault() = CollectionsKt__IterablesKt.collectionSizeOrDefault(this, 10)
/**
 * Drops exactly one element; an empty list yields an empty list.
 */
fun <T> List<T>.dropLast() = CollectionsKt___CollectionsKt.dropLast(this, 1)
infix fun <T> Collection<T>.intersect(other: Collection<T>) = CollectionsKt___CollectionsKt.intersect(this, other)
fun <T, A : Appendable> Iterable<T>.joinTo(buffer: A, separator: String = ", ", prefix: String = "", postfix: String = "", transform: ((T) -> CharSequence)? = null) = CollectionsKt___CollectionsKt.joinTo(this, buffer, separator, prefix, postfix, -1, "...", transform)
fun <T> Iterable<T>.joinToString(separator: String = ", ", prefix: String = "", postfix: String = "", transform: ((T) -> CharSequence)? = null) = CollectionsKt___CollectionsKt.joinToString(this, separator, prefix, postfix, -1, "...", transform)
@SinceKotlin(
    version = "1.4"
)
/**
 * Returns null for an empty list.
 */
fun <T : Comparable<T>> java.util.AbstractList<T>.minOrNull() = CollectionsKt___CollectionsKt.minOrNull(this)
@SinceKotlin(
    version = "1.3"
)
/**
 * Throws NoSuchElementException when the collection is empty.
 */
fun <T> Collection<T>.random(random: Random.Default) = CollectionsKt___CollectionsKt.random(this, random)
fun <T> MutableCollection<in T>.removeAll(elements: Iterable<T>) { CollectionsKt__MutableCollectionsKt.removeAll(this, elements) }

@SinceKotlin(
    version = "1.4"
)
@WasExperimental(
    markerClass = [ExperimentalStdlibApi::class]
)
/**
 * The removed element is discarded; an empty list is left unchanged without throwing.
 */
fun <T> ArrayList<T>.removeLastOrNull() { CollectionsKt__MutableCollectionsKt.removeLastOrNull(this) }
fun <T> PersistentSet.Builder<T>.retainAll(elements: Iterable<T>) { CollectionsKt__MutableCollectionsKt.retainAll(this, elements) }

fun <T> Set<T>.toMutableSet() = CollectionsKt___CollectionsKt.toMutableSet(this)
/**
 * Keeps this set's iteration order, then adds elements of other not already present.
 */
infix fun <T> Set<T>.union(other: Set<T>) = CollectionsKt___CollectionsKt.union(this, other)

// Windows of two elements each
fun <T, R> TreeSet<T>.windowed(transform: ((List<T>) -> R)) { CollectionsKt___CollectionsKt.windowed(this, 2, 1, false, transform) }
fun <T> MutableCollection<in T>.addAll(elements: Sequence<T>) { CollectionsKt__MutableCollectionsKt.addAll(this, elements) }
/**
 * comparison must return zero for the target, negative for smaller elements and positive for
 * larger ones, consistent with the list order.
 */
fun <T> List<T>.binarySearch(comparison: ((T) -> Int)) = CollectionsKt__CollectionsKt.binarySearch(this, 0, size, comparison)
fun <T> MutableCollection<in T>.removeAll(elements: Sequence<T>) { CollectionsKt__MutableCollectionsKt.removeAll(this, elements) }
/**
 * Returns true only if at least one element was removed.
 */
fun <T> MutableSet<T>.retainAll(predicate: ((T) -> Boolean)) = CollectionsKt__MutableCollectionsKt.retainAll(this, predicate)
fun <T> MutableCollection<in T>.removeAll(elements: Array<out T>) { CollectionsKt__MutableCollectionsKt.removeAll(this, elements) }
fun <T> MutableList<T>.removeAll(predicate: ((T) -> Boolean)) { CollectionsKt__MutableCollectionsKt.removeAll(this, predicate) }
