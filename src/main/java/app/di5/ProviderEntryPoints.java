package app.di5;

import components.ServiceComponent;

import internal.GeneratedComponent;

/**
 * Gathers the service injector and service component into one type.
 */
public abstract class ProviderEntryPoints implements ServiceInjector, ServiceComponent, GeneratedComponent {
}
