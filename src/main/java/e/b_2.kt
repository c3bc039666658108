@file:JvmName("b_2")

package e

/**
 * Passes the receiver first and the given exception second to e.p.b_2.a.a.
 */
internal fun Throwable.a(exception: Throwable): Unit = e.p.b_2.a.a(this, exception)
