package util

/**
 * Keeps one instance made by [create] for the latest argument; another argument makes a new one.
 */
open class InstanceHolder<T, A>(private val create: (A) -> T) {
    private var argument: A? = null
    private var instance: T? = null

    @Synchronized
    fun getInstance(argument: A): T {
        val current = instance
        if (current != null && this.argument == argument) return current
        return create(argument).also {
            this.argument = argument
            instance = it
        }
    }
}
