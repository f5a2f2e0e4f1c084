package ui.main.inject;

import android.content.Intent;

import app.dialog.DialogConfig;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;
import startup.InitialDestination;

public interface MainNavigator {
    StateFlow<ChallengeAction> getRouter();

    void showMenu(DialogConfig config);

    void hideMenu(DialogConfig config);

    Flow getToolbar();

    void hideSheet();

    Flow getBanner();

    /**
     * Takes an InitialDestination, unlike showMenu and hideMenu, which take a DialogConfig.
     */
    void showDialog(InitialDestination config);

    void launchIntent(Intent intent);

    Flow getTitle();
}
