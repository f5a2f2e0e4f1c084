/*
 * Singleton factory that returns Credentials.defaultCredentials() and ignores the container it is
 * given.
 */
package app.components;

import platform.Credentials;

import injection.ComponentContainer;
import injection.ComponentFactory;

public final class SingletonComponent implements ComponentFactory {
    public static final SingletonComponent INSTANCE = new SingletonComponent();

    private SingletonComponent() {
    }

    @Override // injection.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return Credentials.defaultCredentials();
    }
}
