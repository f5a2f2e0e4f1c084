package app.platform

import app.dispatch.DispatcherProvider
import app.dispatch.DispatcherProviderImpl
import kotlinx.coroutines.CoroutineDispatcher as G_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineScope as K_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher as J0_2
import kotlinx.coroutines.SupervisorJob

class DispatcherModule {
    // Scope backed by a new job without a parent.
    fun applicationScope(): K_2 = CoroutineScope(SupervisorJob(null))

    fun ioDispatcher(): G_2 = Dispatchers.IO

    fun mainDispatcher(): J0_2 = Dispatchers.Main

    fun defaultDispatcher(): G_2 = Dispatchers.Default

    /**
     * Takes the dispatchers as arguments, so callers choose which instances the provider holds.
     */
    fun createDispatcherProvider(
        io: G_2,
        default: G_2,
        main: J0_2,
    ): DispatcherProvider = DispatcherProviderImpl(
        io = io,
        default = default,
        main = main,
    )
}
