/*
 * Implementations add their bindings to the given ServiceBinder, whose bind returns a
 * ServiceBinder so calls can be chained.
 */
package app.di;

public interface ServiceRegistrar {
    public void register(ServiceBinder services);
}
