/*
 * Snapshotter that also accepts a suspending update with a new value.
 */
package data.store;

import kotlin.coroutines.Continuation;

public interface Updater extends Snapshotter {
    Object update(Object value, Continuation continuation);
}
