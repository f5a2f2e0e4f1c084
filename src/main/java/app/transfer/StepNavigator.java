/*
 * Navigation contract with only pop and start operations and no state.
 */
package app.transfer;

public interface StepNavigator {
    void pop();
    void start();
}
