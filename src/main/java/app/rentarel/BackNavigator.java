/*
 * Single-method contract for popping back one navigation step.
 */
package app.rentarel;

public interface BackNavigator {
    void pop();
}
