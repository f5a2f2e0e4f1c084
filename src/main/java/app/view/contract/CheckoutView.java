/*
 * A view contract extending PresenterContract. It exposes back, cancel and submit signals as state
 * flows, plus calls to dismiss the view, show a dialog for a selected bill item and show an error
 * text.
 */
package app.view.contract;

import app.ui.base.PresenterContract;
import app.widgets.bill.BillItemState;
import kotlinx.coroutines.flow.StateFlow;
import org.jetbrains.annotations.NotNull;

public interface CheckoutView extends PresenterContract {
    @NotNull
    StateFlow getBackSignal();

    @NotNull
    StateFlow getCancelSignal();

    @NotNull
    StateFlow getSubmitSignal();

    void dismiss();

    void showDialog(@NotNull BillItemState.Selected selected);

    void showError(@NotNull String str);
}
