/*
 * Singleton factory that wraps the Credentials instance from the container in a new
 * CredentialsHolder.
 */
package app.components;

import platform.Credentials;
import platform.CredentialsHolder;

import injection.ComponentContainer;
import injection.ComponentFactory;

public final class WrapperComponent implements ComponentFactory {
    public static final WrapperComponent INSTANCE = new WrapperComponent();

    private WrapperComponent() {
    }

    @Override // injection.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return new CredentialsHolder((Credentials) componentContainer.get(Credentials.class));
    }
}
