/*
 * Closeable source offering a single suspending snapshot call.
 */
package data.store;

import androidx.datastore.core.Closeable;
import kotlin.coroutines.Continuation;

public interface Snapshotter extends Closeable {
    Object snapshot(Continuation continuation);
}
