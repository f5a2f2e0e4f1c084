/*
 * Fixed-capacity stack of reusable instances backed by an array. release pushes onto slot size and
 * acquire pops from slot size - 1, so the most recently returned object is handed out first.
 */
package pool

import androidx.core.util.Pools.Pool

open class SimplePool<T : Any>(maxPoolSize: Int) : Pool<T> {

    private val pool: Array<Any?>
    /**
     * Slots 0 until size hold instances; every slot from size on is null.
     */
    private var size: Int = 0

    init {
        // A size of zero or less throws IllegalArgumentException.
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls(maxPoolSize)
    }

    private fun contains(instance: T): Boolean {
        for (i in 0 until size) {
            // Identity check, so two equal but distinct objects can both be pooled.
            if (pool[i] === instance) return true
        }
        return false
    }

    // Takes the most recently released instance, or null when the pool is empty.
    override fun acquire(): T? {
        if (size > 0) {
            val lastIndex = size - 1
            @Suppress("UNCHECKED_CAST")
            val instance = pool[lastIndex] as T
            // Clears the slot so the pool no longer references a handed-out instance.
            pool[lastIndex] = null
            size--
            return instance
        }
        return null
    }

    override fun release(instance: T): Boolean {
        // Releasing an instance already held throws IllegalStateException after a linear scan.
        check(!contains(instance)) { "Already in the pool!" }
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        // When full, the instance is not stored and the caller keeps it.
        return false
    }

}
