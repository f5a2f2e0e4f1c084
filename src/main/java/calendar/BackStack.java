/*
 * Declares stack-style navigation operations that take no arguments and return nothing, so
 * implementations hold all state.
 */
package calendar;

public interface BackStack {
    void push();

    void clear();

    void reset();

    void pop();
}
