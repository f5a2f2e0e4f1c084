/*
 * Event bus contract: listeners register and unregister per event class, and registration also
 * takes an Executor.
 */
package app.events;

import java.util.concurrent.Executor;

public abstract interface EventBus {
    public abstract void register(Class eventType, Executor executor, EventListener eventListener);

    public abstract void unregister(Class eventType, EventListener eventListener);
}
