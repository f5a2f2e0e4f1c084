/*
 * Singleton factory that wraps the container's Transport instance in a new TransportAdapter each
 * time create is called.
 */
package app.components;

import platform.Transport;

import adapters.TransportAdapter;

import injection.ComponentContainer;
import injection.ComponentFactory;

public final class ClientComponent implements ComponentFactory {
    public static final ClientComponent INSTANCE = new ClientComponent();

    private ClientComponent() {
    }

    @Override // injection.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return new TransportAdapter((Transport) componentContainer.get(Transport.class));
    }
}
