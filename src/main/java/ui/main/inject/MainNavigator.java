/*
 * Main screen navigation contract: the router as a StateFlow; toolbar, banner and title as Flows;
 * plus calls to show dialogs and menus, hide the menu and sheet, and launch Intents.
 */
package ui.main.inject;

import android.content.Intent;

import app.dialog.DialogConfig;
import flow.Flow;
import flow.StateFlow;
import startup.InitialDestination;

public interface MainNavigator {
    StateFlow getRouter();

    void showMenu(DialogConfig config);

    void hideMenu(InitialDestination config);

    Flow getToolbar();

    void hideSheet();

    Flow getBanner();

    void showDialog(DialogConfig config);

    void launchIntent(Intent intent);

    Flow getTitle();
}
