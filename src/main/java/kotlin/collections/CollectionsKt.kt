@file:JvmName("CollectionsKt")
@file:JvmMultifileClass

package kotlin.collections

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet
import java.util.NoSuchElementException
import kotlin.ExperimentalStdlibApi
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.collections.builders.ListBuilder

/**
 * Copies all elements from the given collection to this collection.
 * The operation is _optional_ and depends on the default implementation of the collection.
 *
 * @throws UnsupportedOperationException if the add operation is not supported by this collection
 */
public fun <T> MutableCollection<in T>.d(elements: Iterable<T>): Boolean {
    // Collections go through a single addAll. Other iterables add item by item, and the result is
    // true if any add changed this collection, so an empty iterable returns false.
    if (elements is Collection) return this.addAll(elements)
    var result = false
    for (item in elements) if (this.add(item)) result = true
    return result
}

/**
 * Finishes the list held by [builder] and returns it.
 */
@PublishedApi
@SinceKotlin("1.3")
internal fun <E> e(builder: MutableList<E>): List<E> {
    // Throws ClassCastException unless builder is a ListBuilder.
    val listBuilder = builder as ListBuilder<E>
    // Throws IllegalStateException when listBuilder.e is already set.
    if (listBuilder.e != null) throw IllegalStateException()
    listBuilder.e()
    listBuilder.d = true
    return listBuilder
}

/**
 * Returns the size of this if it is a collection, else [default].
 */
@PublishedApi
internal fun Iterable<*>.f(default: Int): Int = if (this is Collection<*>) this.size else default

/**
 * Returns the last index in the list.
 */
public fun <T> List<T>.g(): Int {
    // Returns -1 for an empty list.
    return this.size - 1
}

/**
 * Creates a [String] from all the elements separated using [separator] and using the given [prefix] and [postfix].
 *
 * Each bit set in [mask] replaces an argument with its default: 1 the separator (", "), 2 the prefix (""),
 * 4 the postfix (""), 8 the limit (-1, else 0), 16 the truncated text ("...", else none), 32 the transform (none).
 */
public fun <T> Iterable<T>.i(
    separator: CharSequence?,
    prefix: CharSequence?,
    postfix: CharSequence?,
    transform: ((T) -> CharSequence)?,
    mask: Int
): String {
    // When a mask bit is clear, the matching argument must be non-null, or !! throws
    // NullPointerException.
    val separatorText: CharSequence = if (mask and 1 != 0) ", " else separator!!
    val prefixText: CharSequence = if (mask and 2 != 0) "" else prefix!!
    val postfixText: CharSequence = if (mask and 4 != 0) "" else postfix!!
    val limit = if (mask and 8 != 0) -1 else 0
    val truncated: CharSequence = if (mask and 0x10 != 0) "..." else ""
    val transformer = if (mask and 0x20 != 0) null else transform
    val builder = StringBuilder()
    joinTo(builder, separatorText, prefixText, postfixText, limit, truncated, transformer)
    return builder.toString()
}

/**
 * Returns the last element of the list.
 *
 * @throws NoSuchElementException if the list is empty.
 */
public fun <T> List<T>.j(): T {
    if (isEmpty())
        throw NoSuchElementException("List is empty.")
    // The index is size - 1; the empty check above keeps it from being -1.
    return this[g()]
}

/**
 * Returns a shared empty or single-element list for sizes 0 and 1, else this list.
 */
public fun <T> List<T>.m(): List<T> {
    return when (size) {
        // Lists of two or more are returned as the same instance, not copied. Sizes 0 and 1 become
        // immutable lists even if this list was mutable.
        0 -> EmptyList
        1 -> k(this[0])
        else -> this
    }
}

/**
 * Returns a list containing all elements of this collection followed by all [elements].
 */
public fun <T> Collection<T>.n(elements: Iterable<T>): List<T> {
    if (elements is Collection) {
        // Pre-sized so neither addAll grows the array; sizes 3 and 4 give capacity 7.
        val result = ArrayList<T>(this.size + elements.size)
        result.addAll(this)
        result.addAll(elements)
        return result
    } else {
        val result = ArrayList<T>(this)
        result.d(elements)
        return result
    }
}

/**
 * Returns a list containing all elements of this collection followed by the given [element].
 */
public fun <T> Collection<T>.o(element: T): List<T> {
    // Capacity size + 1 means the final add never resizes.
    val result = ArrayList<T>(size + 1)
    result.addAll(this)
    result.add(element)
    return result
}

/**
 * Removes the last element of a mutable list and returns it.
 *
 * @throws NoSuchElementException if the list is empty.
 */
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T> MutableList<T>.p(): T {
    if (isEmpty()) {
        throw NoSuchElementException("List is empty.")
    }
    // Removing at size - 1 shifts no other elements.
    return removeAt(g())
}

/**
 * Returns a [Set] containing all elements of this list.
 */
public fun <T> Iterable<T>.r(): Set<T> {
    // Iterables that are not collections are filled element by element.
    if (this !is Collection<*>) {
        val set = LinkedHashSet<T>()
        c(set)
        return set
    }
    val collection = this as Collection<T>
    return when (collection.size) {
        0 -> EmptySet
        1 -> a(collection.iterator().next())
        else -> {
            // LinkedHashSet keeps first-occurrence order and drops duplicates, so the set can be
            // smaller than the list.
            val set = LinkedHashSet<T>(d(collection.size))
            c(set)
            set
        }
    }
}

/**
 * Appends all the elements to [appendable], one per line.
 */
public fun <T, A : Appendable> Iterable<T>.h(appendable: A): A {
    // Newline separator, no prefix or postfix, and limit -1, so nothing is truncated.
    joinTo(appendable, "\n", "", "", -1, "...", null)
    return appendable
}

/**
 * Returns an immutable list containing only the specified [element].
 */
public fun <T> k(element: T): List<T> = Collections.singletonList(element)

/**
 * Returns a list of the given [elements], or an empty list if there are none.
 */
public fun <T> l(vararg elements: T): List<T> = if (elements.size > 0) elements.d() else EmptyList

/**
 * Throws an [ArithmeticException] reporting an index overflow.
 */
@PublishedApi
@SinceKotlin("1.3")
internal fun q() {
    // Always throws and never returns normally.
    throw ArithmeticException("Index overflow has happened.")
}
