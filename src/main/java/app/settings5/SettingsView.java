package app.settings5;

import app.sheets.ErrorAction;
import app.ui.base.PresenterContract;
import flow.StateFlow;

public interface SettingsView extends PresenterContract {
    StateFlow getTitleFlow();

    /**
     * The parameter is a boxed Boolean, so callers can pass null as well as true or false.
     */
    void setEnabled(Boolean bool);

    void setListener(ErrorAction errorAction);

    void refresh();

    StateFlow observeItems();
}
