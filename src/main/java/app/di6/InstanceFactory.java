/*
 * ScopedProvider that returns one fixed object; of() rejects null through
 * Preconditions.checkNotNull with the message "instance cannot be null".
 */
package app.di6;

import dagger.internal.Preconditions;

public final class InstanceFactory implements ScopedProvider {
    private static final InstanceFactory EMPTY_INSTANCE = new InstanceFactory(null);
    private final Object instance;

    private InstanceFactory(Object instance) {
        this.instance = instance;
    }

    /**
     * Returns a factory that always supplies {@code instance}.
     */
    public static ScopedProvider of(Object instance) {
        return new InstanceFactory(Preconditions.checkNotNull(instance, "instance cannot be null"));
    }

    @Override
    public Object get() {
        // Returns the same reference on each call; the field is final, so no locking is involved.
        return this.instance;
    }
}
