package app.di6;

import javax.inject.Provider;

/**
 * Marker subtype of Provider; it adds no methods of its own.
 */
public interface ScopedProvider extends Provider {
}
