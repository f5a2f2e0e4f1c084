package app.di;

import Fi.d_2;

/**
 * Binds classes to the given factories.
 */
public interface ServiceBinder {
    /**
     * Returns a ServiceBinder, so bind calls can be chained.
     */
    public ServiceBinder bind(Class service, d_2 factory);
}
