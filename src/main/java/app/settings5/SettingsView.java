/*
 * Presenter contract for a settings screen. It offers a title state flow of async screen state,
 * enable and listener setters, a refresh call, and a dialog-config state flow.
 */
package app.settings5;

import app.sheets.ErrorAction;
import app.core.common.AsyncState;
import app.dialog.DialogConfig;
import app.payment.review.ScreenState;
import app.ui.base.PresenterContract;
import kotlinx.coroutines.flow.StateFlow;

public interface SettingsView extends PresenterContract {
    StateFlow<AsyncState<ScreenState>> getTitleFlow();

    void setEnabled(Boolean bool);

    void setListener(ErrorAction errorAction);

    void refresh();

    StateFlow<DialogConfig> observeItems();
}
