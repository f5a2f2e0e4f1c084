/*
 * Navigation callbacks that open details (with a route id and edit flag), review or summary, or go
 * back.
 */
package app.account2;

public interface ScreenNavigator {
    void navigateToDetails(String routeId, boolean isEditMode);
    void navigateToReview();
    void navigateToSummary();
    void pop();
}
