/*
 * Suspending read, write and replace operations on stored values.
 */
package data.store;

import kotlin.coroutines.Continuation;

public interface Store {
    Object read(Continuation continuation);

    Object replace(Object value, Continuation continuation);

    Object write(Object value, Continuation continuation);
}
