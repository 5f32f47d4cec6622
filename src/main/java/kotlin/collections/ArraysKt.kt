@file:JvmName("ArraysKt")

package kotlin.collections

import kotlin.SinceKotlin
import kotlin.random.Random
import kotlinx.coroutines.internal.Symbol

@SinceKotlin(
    version = "1.3"
)
fun CharArray.copyInto(destination: CharArray, destinationOffset: Int, startIndex: Int, endIndex: Int) { ArraysKt___ArraysJvmKt.copyInto(this, destination, destinationOffset, startIndex, endIndex) }
/**
 * Always writes starting at destination index 0; destination must hold at least endIndex -
 * startIndex elements.
 */
fun ByteArray.copyInto(destination: ByteArray, startIndex: Int, endIndex: Int) { ArraysKt___ArraysJvmKt.copyInto(this, destination, 0, startIndex, endIndex) }
// Drops the first two elements
fun <T> Array<out T>.drop() = ArraysKt___ArraysKt.drop(this, 2)
/**
 * Resets every element to 0.0F across the whole array.
 */
fun FloatArray.fill() { ArraysKt___ArraysJvmKt.fill(this, 0.0F, 0, size) }
// Joins the elements into the buffer enclosed in angle brackets
fun <T> Array<out T>.joinTo(buffer: StringBuilder, transform: ((T) -> CharSequence)?) { ArraysKt___ArraysKt.joinTo(this, buffer, ", ", "<", ">", -1, "...", transform) }
/**
 * A limit of -1 means no truncation, so "..." is never appended.
 */
fun <T> Array<out T>.joinToString(separator: String = ", ", prefix: String = "", postfix: String = "", transform: ((T) -> CharSequence)? = null) = ArraysKt___ArraysKt.joinToString(this, separator, prefix, postfix, -1, "...", transform)
@SinceKotlin(
    version = "1.3"
)
/**
 * Throws NoSuchElementException when the array is empty.
 */
fun <T> Array<out T>.random(random: Random.Default) = ArraysKt___ArraysKt.random(this, random)
/**
 * Sorts only indices 0 until toIndex; elements from toIndex onward stay in place.
 */
fun <T> Array<out T>.sortWith(comparator: Comparator<in T>, toIndex: Int) { ArraysKt___ArraysJvmKt.sortWith(this, comparator, 0, toIndex) }

@SinceKotlin(
    version = "1.3"
)
fun FloatArray.copyInto(destination: FloatArray, startIndex: Int, endIndex: Int) { ArraysKt___ArraysJvmKt.copyInto(this, destination, 0, startIndex, endIndex) }
/**
 * Copies source indices 0 until endIndex to the start of destination and returns destination.
 */
fun FloatArray.copyInto(destination: FloatArray, endIndex: Int = this.size): FloatArray = ArraysKt___ArraysJvmKt.copyInto(this, destination, 0, 0, endIndex)
/**
 * Fills indices 0 until toIndex; toIndex is exclusive.
 */
fun IntArray.fill(element: Int, toIndex: Int = this.size) { ArraysKt___ArraysJvmKt.fill(this, element, 0, toIndex) }

@SinceKotlin(
    version = "1.3"
)
fun IntArray.copyInto(destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) { ArraysKt___ArraysJvmKt.copyInto(this, destination, destinationOffset, startIndex, endIndex) }
fun IntArray.copyInto(destination: IntArray, destinationOffset: Int = 0, endIndex: Int = this.size): IntArray = ArraysKt___ArraysJvmKt.copyInto(this, destination, destinationOffset, 0, endIndex)
/**
 * Overwrites every slot, including nulls, with the same Symbol instance.
 */
fun Array<Any?>.fill(element: Symbol) { ArraysKt___ArraysJvmKt.fill(this, element, 0, this.size) }
@SinceKotlin(
    version = "1.3"
)
fun LongArray.copyInto(destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) { ArraysKt___ArraysJvmKt.copyInto(this, destination, destinationOffset, startIndex, endIndex) }

/**
 * Returns destination so calls can be chained; overlapping ranges within one array are allowed.
 */
fun <T> Array<out T>.copyInto(destination: Array<T>, destinationOffset: Int = 0, startIndex: Int = 0, endIndex: Int = this.size): Array<T> {
    return ArraysKt___ArraysJvmKt.copyInto(this, destination, destinationOffset, startIndex, endIndex)
}
@SinceKotlin(
    version = "1.3"
)
fun ShortArray.copyInto(destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) { ArraysKt___ArraysJvmKt.copyInto(this, destination, destinationOffset, startIndex, endIndex) }
