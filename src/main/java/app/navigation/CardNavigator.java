/*
 * Presenter contract that reports a current state object and offers a dismiss action.
 */
package app.navigation;

import app.ui.base.PresenterContract;

import fm.N_2;

public interface CardNavigator extends PresenterContract {
    N_2 currentState();

    void dismiss();
}
