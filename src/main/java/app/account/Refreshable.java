/*
 * Single-method contract for anything that can be asked to refresh itself.
 */
package app.account;

public interface Refreshable {
    void refresh();
}
