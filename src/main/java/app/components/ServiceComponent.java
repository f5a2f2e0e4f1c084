/*
 * Singleton factory that builds a SettingsHolder around the container's provider for Settings, not
 * around a resolved Settings object.
 */
package app.components;

import platform.Settings;
import platform.SettingsHolder;

import injection.ComponentContainer;
import injection.ComponentFactory;

public final class ServiceComponent implements ComponentFactory {
    public static final ServiceComponent INSTANCE = new ServiceComponent();

    private ServiceComponent() {
    }

    @Override // injection.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return new SettingsHolder(componentContainer.getProvider(Settings.class));
    }
}
