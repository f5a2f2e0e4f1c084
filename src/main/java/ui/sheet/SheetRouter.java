/*
 * Single-method router that takes a NavigationAction.
 */
package ui.sheet;

import app.navigation.NavigationAction;

public interface SheetRouter {
    void route(NavigationAction action);
}
