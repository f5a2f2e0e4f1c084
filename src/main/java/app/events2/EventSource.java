/*
 * Lets callers register a Listener; the nested Listener interface declares no methods.
 */
package app.events2;

public interface EventSource {

    public interface Listener {
    }

    void addListener(Listener listener);
}
