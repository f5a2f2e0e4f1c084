/*
 * Navigation contract with a single pop method that takes no arguments and returns nothing.
 */
package app.payee.form;

public interface StackNavigator {
    void pop();
}
