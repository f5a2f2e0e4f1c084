/*
 * Navigation for the actions screen: go back, or go to a route string.
 */
package selmeLor;

public interface ActionsRouter {
    void back();

    void navigateTo(String route);
}
