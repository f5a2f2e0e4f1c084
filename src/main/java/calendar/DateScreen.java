/*
 * Declares commands for a screen that holds a LocalDate and shows messages and a title. It also
 * exposes an untyped StateFlow and an ActionHolder navigator.
 */
package calendar;

import address.ActionHolder;

import app.ui.base.PresenterContract;

import kotlinx.coroutines.flow.StateFlow;

import java.time.LocalDate;

public interface DateScreen extends PresenterContract {
    void refresh();
    void setDate(LocalDate date);
    void showMessage(String message);
    void dismiss();
    void showTitle(String message);
    StateFlow getState();
    ActionHolder getNavigator();
}
