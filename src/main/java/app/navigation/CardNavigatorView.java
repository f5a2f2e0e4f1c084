/*
 * Data callback that combines navigation and event handling: navigateTo takes an AppBarUiState and
 * handleEvent takes a CardScreenAction. It also exposes the current state and page, plus dismiss,
 * refresh and back actions.
 */
package app.navigation;

import app.ui.base.DataCallback;

import app.card.incident.CardScreenAction;

import com.belrano.app.ui.navigation.AppBarUiState;
import com.belrano.app.ui.navigation.Page;

import fm.N_2;

public interface CardNavigatorView extends DataCallback {

    void navigateTo(AppBarUiState page);

    void handleEvent(CardScreenAction event);



    // STATE

    N_2 getState();

    // NAV

    Page getPage();

    // ACTIONS

    void dismiss();
    void refresh();
    void goBack();
}
