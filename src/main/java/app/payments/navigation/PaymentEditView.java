/*
 * View contract extending DataCallback. Three loads return h_2 and loadDetails returns N_2,
 * alongside methods that show text, bind a MenuAction and clear the form.
 */
package app.payments.navigation;

import app.accounts.ui.MenuAction;
import app.ui.base.DataCallback;

import fm.N_2;
import fm.h_2;

public interface PaymentEditView extends DataCallback {

    h_2 loadBalance();

    h_2 loadTemplates();

    h_2 loadSchedule();

    N_2 loadDetails();

    void showTitle(String title);

    void showSaved();

    void showError(String message);

    void bindState(MenuAction state);

    void clearForm();
}
