package app.stack;

import flows.StateFlow;

/**
 * Exposes the top entry as a StateFlow alongside a pop command.
 */
public interface NavigationStack {
    StateFlow getTop();

    void pop();
}
