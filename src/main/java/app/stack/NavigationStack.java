/*
 * Stack whose current top is observable as a StateFlow and can be popped.
 */
package app.stack;

import kotlinx.coroutines.flow.StateFlow;

public interface NavigationStack {
    StateFlow getTop();

    void pop();
}
