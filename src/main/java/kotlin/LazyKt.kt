@file:JvmName("LazyKt")
@file:JvmMultifileClass

package kotlin

/**
 * Creates a new instance of the [Lazy] that uses the specified initialization function [initializer]
 * and synchronizes its first access.
 */
fun <T> a(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)

/**
 * Same as [a].
 */
fun <T> b(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
