@file:JvmName("d_2")

package e.o

/**
 * Delegates to ArraysUtilJVM.asList with the receiver array.
 */
fun <T> Array<out T>.a(): List<T> = ArraysUtilJVM.asList(this)
