package e

/**
 * Marks a lazy value that is not initialised yet.
 */
internal object l {
    @JvmField
    val a = Any()
}
