/*
 * View contract that, on top of DataCallback, receives quick actions, account type, messages, and
 * visibility, enabled and loading changes, and exposes settings through observeSettings.
 */
package app.contract2;

import app.dashboard.AccountType;
import app.products.QuickAction;
import app.ui.base.DataCallback;
import fm.h_2;

public interface SettingsView extends DataCallback {
    void showQuickAction(QuickAction action);
    void hideProgress();
    void setAccountType(AccountType accountType);
    void setEnabled(boolean enabled);
    h_2 observeSettings();
    void setVisible(boolean visible);
    void showLoading();
    void setMessage(String message);
    void reload();
    void dismiss();
}
