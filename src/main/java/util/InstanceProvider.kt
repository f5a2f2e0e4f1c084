package util

/**
 * Keeps one instance made by [create]; it is made again when [updateInPlace] says the new
 * argument calls for it.
 */
open class InstanceProvider<A, T>(
    private val create: (A) -> T,
    private val updateInPlace: (original: A, newArg: A) -> Boolean,
) {
    private var argument: A? = null
    private var instance: T? = null

    @Synchronized
    fun getInstance(argument: A): T {
        val current = instance
        @Suppress("UNCHECKED_CAST")
        if (current != null && !updateInPlace(this.argument as A, argument)) return current
        return create(argument).also {
            this.argument = argument
            instance = it
        }
    }
}
