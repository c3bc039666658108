@file:JvmName("i")

package e.o

public fun <T> a(): List<T> = s.b

/**
 * An empty vararg yields the shared s.b list and does not wrap the array.
 */
internal fun <T> a(vararg elements: T): List<T> = if (elements.size > 0) elements.a() else a()

// Package-qualified calls, so that the calls below do not resolve to this extension itself
internal fun <T> List<T>.a(): List<T> = when (size) {
    0 -> e.o.a<T>()
    1 -> e.o.a(get(0))
    else -> this
}
