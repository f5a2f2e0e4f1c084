package data.store;

import kotlin.coroutines.Continuation;

public interface Snapshotter extends DataSource {
    /**
     * Suspends; the result comes back as the return value or through the continuation.
     */
    Object snapshot(Continuation continuation);
}
