/*
 * Contract for any object that exposes a single no-argument perform action.
 */
package app.actions;

public interface Performable {
    void perform();
}
