/*
 * Declares a sheet view contract extending DataCallback. Four untyped Flows and a SharedFlow of
 * state events carry its output, while the show methods present a selection, an address prompt, a
 * confirmation with an action label, or a message; hideSheet closes the sheet.
 */
package app.payment.compose;

import app.account2.AccountSettingsView;
import app.ui.base.DataCallback;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SharedFlow;
import place.Address;

public interface SheetPresenterView extends DataCallback {

    Flow getPrimaryEvents();

    Flow getSecondaryEvents();

    Flow getTertiaryEvents();

    Flow getQuaternaryEvents();

    SharedFlow getStateEvents();

    void showSelection(AccountSettingsView view, String selectedValue);

    void showPrompt(Address.Place2 place);

    void showConfirmation(String title, String body, String actionText);

    void showMessage(String title, String message);

    void hideSheet();
}
