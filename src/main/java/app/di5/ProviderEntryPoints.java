/*
 * Service-level Hilt component type that also injects the messaging service.
 */
package app.di5;

import dagger.hilt.android.components.ServiceComponent;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ProviderEntryPoints implements ServiceInjector, ServiceComponent, GeneratedComponent {
}
