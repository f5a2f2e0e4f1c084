/*
 * Provides the IO and default coroutine dispatchers. Each dispatcher is a property and also a
 * function that returns that same property.
 */
package app.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher

internal class DispatcherProviderImpl(
    override val io: CoroutineDispatcher,
    override val default: CoroutineDispatcher,
    private val main: MainCoroutineDispatcher
) : DispatcherProvider

interface DispatcherProvider {
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher

    /**
     * Returns the same dispatcher as the `io` property.
     */
    fun io(): CoroutineDispatcher = io

    fun default(): CoroutineDispatcher = default
}
