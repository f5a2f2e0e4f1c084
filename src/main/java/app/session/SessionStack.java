/*
 * Route stack operations: push a route string, pop the top entry, or clear everything.
 */
package app.session;

public interface SessionStack {
    void clear();

    void pop();

    void push(String route);
}
