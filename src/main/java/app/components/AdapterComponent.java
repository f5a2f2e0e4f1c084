/*
 * Singleton factory that builds a new Handler on each create call, using the Transport instance
 * looked up in the container.
 */
package app.components;

import handlers.Handler;

import platform.Transport;

import injection.ComponentContainer;
import injection.ComponentFactory;

public final class AdapterComponent implements ComponentFactory {
    public static final AdapterComponent INSTANCE = new AdapterComponent();

    private AdapterComponent() {
    }

    @Override // injection.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return new Handler((Transport) componentContainer.get(Transport.class));
    }
}
