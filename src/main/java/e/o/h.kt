@file:JvmName("h")

package e.o

import java.util.Collections

/**
 * The result is immutable, so calling add or set on it throws UnsupportedOperationException.
 */
fun <T> a(element: T): List<T> = Collections.singletonList(element)
