/*
 * create returns the same EMPTY instance whatever arguments it gets. The constructor keeps none of
 * its parameters and close has no effect, so every instance behaves the same.
 */
package app.lifecycle2;

import java.io.Closeable;

public final class SharedResource implements Closeable {
    private static final SharedResource EMPTY = new SharedResource(false, null);

    private SharedResource(boolean shared, ManagedResource managedResource) {
    }

    public static SharedResource create(boolean shared, ResourceScope resourceScope) {
        return EMPTY;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
    }
}
