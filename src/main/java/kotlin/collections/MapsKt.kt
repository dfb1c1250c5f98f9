@file:JvmName("MapsKt")
@file:JvmMultifileClass

package kotlin.collections

import java.util.Collections
import java.util.LinkedHashMap
import kotlin.PublishedApi
import kotlin.SinceKotlin

/**
 * Returns a map with the key-value pairs of this list of pairs.
 */
@Suppress("UNCHECKED_CAST")
public fun <K, V> Iterable<Pair<K, V>>.e(): Map<K, V> {
    // Iterables that are not collections are filled element by element.
    if (this !is Collection<*>) {
        val map = LinkedHashMap<K, V>()
        b(map)
        return map
    }
    val collection = this as Collection<Pair<K, V>>
    return when (collection.size) {
        // The unchecked cast is harmless because the map has no entries.
        0 -> EmptyMap as Map<K, V>
        1 -> {
            val pair = collection.iterator().next()
            // singletonMap is immutable; put on the result throws UnsupportedOperationException.
            Collections.singletonMap(pair.first, pair.second)
        }
        else -> {
            // Pre-sized with d so filling it does not rehash.
            val map = LinkedHashMap<K, V>(d(collection.size))
            b(map)
            map
        }
    }
}

/**
 * Returns a new map containing all key-value pairs from the original map.
 *
 * The returned map preserves the entry iteration order of the original map.
 */
@SinceKotlin("1.1")
@Suppress("UNCHECKED_CAST")
public fun <K, V> Map<out K, V>.f(): Map<K, V> {
    return when (size) {
        0 -> EmptyMap as Map<K, V>
        1 -> a()
        else -> LinkedHashMap(this)
    }
}

/**
 * Returns an empty read-only map of specified type.
 */
@Suppress("UNCHECKED_CAST")
public fun <K, V> c(): Map<K, V> = EmptyMap as Map<K, V>

/**
 * Calculates the capacity to accommodate [expectedSize] elements without rehashing.
 */
@PublishedApi
internal fun d(expectedSize: Int): Int {
    return when {
        // We are not coercing the value to a valid one and not throwing an exception. It is up to the caller to
        // properly handle negative values.
        expectedSize < 0 -> expectedSize
        // Sizes 0 to 2 get one extra slot, so 2 becomes 3.
        expectedSize < 3 -> expectedSize + 1
        // Dividing by the 0.75 load factor leaves room: 12 becomes 12 / 0.75 + 1 = 17. Sizes of
        // 2^30 or more go straight to Int.MAX_VALUE.
        expectedSize < 1073741824 -> ((expectedSize / 0.75F) + 1.0F).toInt()
        // any large value
        else -> Int.MAX_VALUE
    }
}
