/*
 * Dependency-provider factory for DefaultEventSender. It keeps five providers, and on each get it
 * pulls the executor, backend registry, scheduler, store and dispatcher from them and passes them
 * to the constructor. Every get builds a new sender.
 */
package app.transport.sender;

import Cg.x_2;

import Dg.d_2;

import bm.a_2;

import java.util.concurrent.Executor;

import wg.e_2;

import app.di6.b_2;

public final class EventSenderFactory implements b_2 {
    private final a_2 backendsProvider;
    private final a_2 dispatcherProvider;
    private final a_2 executorProvider;
    private final a_2 schedulerProvider;
    private final a_2 storeProvider;

    /**
     * The field declarations follow a different order from this constructor. The constructor's
     * order (executor, backends, scheduler, store, dispatcher) is the one callers must follow.
     */
    public EventSenderFactory(a_2 executorProvider, a_2 backendsProvider, a_2 schedulerProvider, a_2 storeProvider, a_2 dispatcherProvider) {
        this.executorProvider = executorProvider;
        this.backendsProvider = backendsProvider;
        this.schedulerProvider = schedulerProvider;
        this.storeProvider = storeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * Takes the providers in the same order as the constructor.
     */
    public static EventSenderFactory newInstance(a_2 executorProvider, a_2 backendsProvider, a_2 schedulerProvider, a_2 storeProvider, a_2 dispatcherProvider) {
        return new EventSenderFactory(executorProvider, backendsProvider, schedulerProvider, storeProvider, dispatcherProvider);
    }

    /**
     * Can also be called directly with ready dependencies, bypassing the providers.
     */
    public static DefaultEventSender create(Executor executor, e_2 transportBackendRegistry, x_2 eventScheduler, d_2 eventStore, Eg.b_2 eventDispatcher) {
        return new DefaultEventSender(executor, transportBackendRegistry, eventScheduler, eventStore, eventDispatcher);
    }

    @Override
    public DefaultEventSender get() {
        // Each provider's value is cast to the expected type, so a provider bound to the wrong
        // type fails here with ClassCastException.
        return create((Executor) this.executorProvider.get(), (e_2) this.backendsProvider.get(), (x_2) this.schedulerProvider.get(), (d_2) this.storeProvider.get(), (Eg.b_2) this.dispatcherProvider.get());
    }
}
