/*
 * Singleton factory that makes a Plugins.Entry keyed by PluginKey, holding a provider for Handler
 * rather than a Handler instance.
 */
package app.components;

import handlers.Handler;

import plugins.Plugins;
import plugins.PluginKey;

import injection.ComponentContainer;
import injection.ComponentFactory;

public final class RegistrationComponent implements ComponentFactory {
    public static final RegistrationComponent INSTANCE = new RegistrationComponent();

    private RegistrationComponent() {
    }

    @Override // injection.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return new Plugins.Entry(PluginKey.class, componentContainer.getProvider(Handler.class));
    }
}
