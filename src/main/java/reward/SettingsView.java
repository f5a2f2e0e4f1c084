/*
 * Presenter-facing settings form: error, loading and settings flows, plus clearing, submitting,
 * error display and currency dialog setup.
 */
package reward;

import app.ui.base.PresenterContract;

import app.dialog.DialogConfig;

import flow.StateFlow;

public interface SettingsView extends PresenterContract {
    void clearForm();

    StateFlow getErrors();

    StateFlow getLoadingState();

    StateFlow getSettings();

    void setCurrency(DialogConfig dialogConfig);

    void showError(String message);

    void submit();
}
