@file:JvmName("g_2")

package e

/**
 * No lock object is given, so the returned j synchronizes on itself.
 */
public fun <T> a(initializer: () -> T): Lazy<T> = j(initializer)
