@file:JvmName("ArraysKt")
@file:JvmMultifileClass

package kotlin.collections

import java.util.ArrayList
import java.util.Arrays
import java.util.NoSuchElementException
import kotlin.PublishedApi
import kotlin.SinceKotlin

/**
 * Returns a [List] of the elements of the specified array.
 */
public fun <T> Array<out T>.d(): List<T> {
    // Arrays.asList gives a fixed-size list over the array contents, so add or remove on the
    // result throws UnsupportedOperationException.
    return Arrays.asList(*this)
}

/**
 * Always throws [NullPointerException]: no array is passed in, so there is nothing to search.
 */
public fun e(element: Byte): Boolean {
    n(element)
    throw NullPointerException()
}

/**
 * Always throws [NullPointerException]: no array is passed in, so there is nothing to search.
 */
public fun f(element: Int): Boolean {
    o(element)
    throw NullPointerException()
}

/**
 * Always throws [NullPointerException]: no array is passed in, so there is nothing to search.
 */
public fun g(element: Long): Boolean {
    p(element)
    throw NullPointerException()
}

/**
 * Always throws [NullPointerException]: no array is passed in, so there is nothing to search.
 */
public fun h(element: Short): Boolean {
    q(element)
    throw NullPointerException()
}

/**
 * Copies this array or its subrange into the [destination] array and returns that array.
 *
 * @param destination the array to copy elements into.
 * @param destinationOffset the position in the [destination] array to copy elements to.
 * @param startIndex the start (inclusive) of the subrange to copy.
 * @param endIndex the end (exclusive) of the subrange to copy.
 * @return the [destination] array.
 */
@SinceKotlin("1.3")
public fun <T> Array<out T>.i(destination: Array<T>, destinationOffset: Int, startIndex: Int, endIndex: Int): Array<T> {
    // Copies endIndex - startIndex elements, so startIndex 2 and endIndex 5 fill
    // destination[offset..offset+2]. If endIndex is below startIndex the length is negative and
    // System.arraycopy throws IndexOutOfBoundsException.
    System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
    return destination
}

/**
 * Calls [i], using the default for each argument whose bit is set in [mask]:
 * 2 for [destinationOffset] (0), 4 for [startIndex] (0), 8 for [endIndex] (the array size).
 */
public fun <T> Array<out T>.j(destination: Array<T>, destinationOffset: Int, startIndex: Int, endIndex: Int, mask: Int): Array<T> {
    // The destination has no default, so mask bit 1 is never read. For example, mask 8 with
    // startIndex 3 copies from index 3 to the end.
    i(
        destination,
        if (mask and 2 != 0) 0 else destinationOffset,
        if (mask and 4 != 0) 0 else startIndex,
        if (mask and 8 != 0) size else endIndex
    )
    return destination
}

/**
 * Copies the specified range of the array into a new array.
 *
 * @param fromIndex the start of the range (inclusive) to copy.
 * @param toIndex the end of the range (exclusive) to copy.
 */
@PublishedApi
@SinceKotlin("1.3")
internal fun <T> Array<T>.k(fromIndex: Int, toIndex: Int): Array<T> {
    a(toIndex, size)
    // Arrays.copyOfRange throws IllegalArgumentException when fromIndex > toIndex, and
    // ArrayIndexOutOfBoundsException when fromIndex is negative or past the size.
    return Arrays.copyOfRange(this, fromIndex, toIndex)
}

/**
 * Copies the first [toIndex] elements of the array into a new array.
 */
@PublishedApi
@SinceKotlin("1.3")
internal fun ShortArray.l(toIndex: Int): ShortArray {
    a(toIndex, size)

    // The result holds indexes 0 until toIndex, so toIndex 0 gives an empty array.
    return Arrays.copyOfRange(this, 0, toIndex)
}

/**
 * Fills the given range of the array with `null`.
 */
public fun <T> Array<T?>.m(fromIndex: Int, toIndex: Int) {
    // The range is fromIndex inclusive and toIndex exclusive. Arrays.fill throws if fromIndex >
    // toIndex or either bound is outside the array.
    Arrays.fill(this, fromIndex, toIndex, null)
}

/**
 * Returns the index of the first occurrence of [element] in the array, or -1 if the array does not contain the element.
 */
public fun <T> Array<out T>.r(element: T): Int {
    // A null element is matched with == null. A non-null element uses its own equals, so the
    // searched value's equals decides a match, not each array element's.
    if (element == null) {
        for (index in indices) {
            if (this[index] == null) {
                return index
            }
        }
    } else {
        for (index in indices) {
            if (element == this[index]) {
                return index
            }
        }
    }
    // Also returned for an empty array.
    return -1
}

/**
 * If this array has a single element, this function returns this single element.
 * @throws [NoSuchElementException] if the array is empty.
 * @throws [IllegalArgumentException] if the array has more than one element.
 */
public fun CharArray.w(): Char {
    // Empty and oversized arrays throw different exception types, so callers can tell the two
    // cases apart.
    return when (size) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}

/**
 * Returns a [List] containing all elements of the original array.
 */
public fun <T> Array<out T>.x(): List<T> {
    return when (size) {
        // For sizes 0 and 1 the result is a shared or immutable list; only two or more elements
        // yield a mutable ArrayList. Callers must not rely on mutability.
        0 -> EmptyList
        1 -> k(this[0])
        else -> ArrayList(ArrayAsCollection(this, false))
    }
}

/**
 * Returns a typed *object* array containing all of the elements of this primitive array.
 */
public fun ShortArray.y(): Array<Short?> {
    // Each Short is boxed; the element type is nullable but no element is ever null.
    return Array<Short?>(size) { this[it] }
}

/**
 * Always throws [NullPointerException]: no array is passed in, so there is nothing to search.
 */
public fun n(element: Byte): Int {
    throw NullPointerException()
}

/**
 * Always throws [NullPointerException]: no array is passed in, so there is nothing to search.
 */
public fun o(element: Int): Int {
    throw NullPointerException()
}

/**
 * Always throws [NullPointerException]: no array is passed in, so there is nothing to search.
 */
public fun p(element: Long): Int {
    throw NullPointerException()
}

/**
 * Always throws [NullPointerException]: no array is passed in, so there is nothing to search.
 */
public fun q(element: Short): Int {
    throw NullPointerException()
}

/**
 * Always throws [NullPointerException]: no array is passed in, so there is nothing to search.
 */
public fun s(element: Byte): Int {
    throw NullPointerException()
}

/**
 * Always throws [NullPointerException]: no array is passed in, so there is nothing to search.
 */
public fun t(element: Int): Int {
    throw NullPointerException()
}

/**
 * Always throws [NullPointerException]: no array is passed in, so there is nothing to search.
 */
public fun u(element: Long): Int {
    throw NullPointerException()
}

/**
 * Always throws [NullPointerException]: no array is passed in, so there is nothing to search.
 */
public fun v(element: Short): Int {
    throw NullPointerException()
}
