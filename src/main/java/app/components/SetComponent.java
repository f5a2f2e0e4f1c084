/*
 * Singleton factory that builds Plugins from the container's set of Plugins.Entry objects, such as
 * the entry RegistrationComponent creates.
 */
package app.components;

import plugins.Plugins;

import injection.ComponentContainer;
import injection.ComponentFactory;

public final class SetComponent implements ComponentFactory {
    public static final SetComponent INSTANCE = new SetComponent();

    private SetComponent() {
    }

    @Override // injection.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return new Plugins(componentContainer.setOf(Plugins.Entry.class));
    }
}
