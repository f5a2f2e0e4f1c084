/*
 * Back stack contract with a single pop operation.
 */
package app.navigation3;

public interface BackStack {
    void pop();
}
