package e.o

/**
 * Holds the one shared empty list.
 */
internal object s {
    @JvmField
    val b: List<Nothing> = java.util.Collections.emptyList()
}
