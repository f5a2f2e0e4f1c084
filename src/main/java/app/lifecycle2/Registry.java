/*
 * Holds a process-wide delegate in a volatile field that starts as a shared no-op delegate;
 * getDelegate reads the current value.
 */
package app.lifecycle2;

public abstract class Registry {
    private static final Delegate NO_OP = new NoOpDelegate(null);
    private static volatile Delegate delegate = NO_OP;

    public static Delegate getDelegate() {
        return delegate;
    }
}
