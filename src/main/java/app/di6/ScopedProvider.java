package app.di6;

import bm.a_2;

/**
 * Marker subtype of a_2; it adds no methods of its own.
 */
public interface ScopedProvider extends a_2 {
}
