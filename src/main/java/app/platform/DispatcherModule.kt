/*
 * Supplies coroutine pieces: a parentless supervisor scope for app-wide work, the standard IO,
 * main and default dispatchers, and a provider that bundles three given dispatchers together.
 */
package app.platform

import app.dispatch.DispatcherProvider
import app.dispatch.DispatcherProviderImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob

class DispatcherModule {
    // Scope backed by a new job without a parent.
    fun applicationScope(): CoroutineScope = CoroutineScope(SupervisorJob(null))

    fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

    fun mainDispatcher(): MainCoroutineDispatcher = Dispatchers.Main

    fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * Passes the dispatchers through unchanged, so callers can hand in test dispatchers instead of
     * the standard ones.
     */
    fun createDispatcherProvider(
        io: CoroutineDispatcher,
        default: CoroutineDispatcher,
        main: MainCoroutineDispatcher,
    ): DispatcherProvider = DispatcherProviderImpl(
        io = io,
        default = default,
        main = main,
    )
}
