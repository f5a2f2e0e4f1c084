/*
 * Exposes an h_2 state flow plus load and boolean update, both in suspend style taking a
 * Continuation.
 */
package app.timing;

import fm.h_2;

import kotlin.coroutines.Continuation;

public interface StateRepository {
    h_2 getStateFlow();

    Object load(Continuation continuation);

    Object update(boolean flag_state, Continuation continuation);
}
