package app.platform

import app.dispatch.DispatcherProvider
import app.dispatch.DispatcherProviderImpl
import cm.G_2
import cm.J0_2
import cm.K_2
import cm.L_2
import cm.U0_2
import cm.a0_2

class DispatcherModule {
    // Scope backed by a new job without a parent.
    fun applicationScope(): K_2 = L_2.a(U0_2.b(null))

    fun ioDispatcher(): G_2 = a0_2.a()

    fun mainDispatcher(): J0_2 = a0_2.c()

    fun defaultDispatcher(): G_2 = a0_2.b()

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
