/*
 * Wraps an AtomicBoolean, so a value written by one thread is seen by later reads on any other.
 * Get and set are separate calls.
 */
package flags;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Thread-safe holder of a boolean value.
 */
public final class AtomicBooleanHolder {
    private final AtomicBoolean value;

    public AtomicBooleanHolder(boolean defaultValue) {
        this.value = new AtomicBoolean(defaultValue);
    }

    public final boolean getValue() { return value.get(); }
    public final void setValue(boolean value) { this.value.set(value); }
}
