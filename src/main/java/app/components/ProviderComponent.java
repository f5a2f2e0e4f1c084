/*
 * Singleton factory that returns a fresh Settings on each call without reading anything from the
 * container.
 */
package app.components;

import platform.Settings;

import injection.ComponentContainer;
import injection.ComponentFactory;

public final class ProviderComponent implements ComponentFactory {
    public static final ProviderComponent INSTANCE = new ProviderComponent();

    private ProviderComponent() {
    }

    @Override // injection.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return new Settings();
    }
}
