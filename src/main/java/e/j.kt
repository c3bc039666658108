package e

import java.io.Serializable

internal class j<T>(
        initializer: () -> T,
        lockObject: Any? = null
) : Lazy<T>, Serializable {

    private var initializer: (() -> T)? = initializer

    /**
     * Volatile so that the unlocked fast path sees a value written under the lock.
     */
    @Volatile
    private var _value: Any? = l.a

    private val lock = lockObject ?: this

    override val value: T
        get() {
            val current = _value
            if (current !== l.a) {
                @Suppress("UNCHECKED_CAST")
                return current as T
            }
            synchronized(lock) {
                // Checked again under the lock, another thread may have set it meanwhile
                var result = _value
                if (result === l.a) {
                    // If this throws, nothing is stored and the next access runs the initializer
                    // again.
                    result = initializer!!()
                    _value = result
                    initializer = null
                }
                @Suppress("UNCHECKED_CAST")
                return result as T
            }
        }


 override fun isInitialized(): Boolean = _value !== l.a

     /**
      * Reads value only when it is already set, so this never triggers initialization.
      */
     override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."


}
