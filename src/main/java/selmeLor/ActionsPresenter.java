/*
 * Presenter contract for a bank-action screen: exposes header, footer, items, status, label and
 * three account Flows, and takes item, confirm, cancel, selection, lifecycle and text-setting
 * calls.
 */
package selmeLor;

import app.banking.ui.BankAction;
import app.ui.base.DataCallback;
import flow.Flow;

public interface ActionsPresenter extends DataCallback {
    void applyLabel(BankAction bankAction, String label);

    Flow getAction();

    Flow getFirst();

    Flow getFooter();

    Flow getHeader();

    Flow getItems();

    Flow getLabel();

    Flow getSecond();

    Flow getStatus();

    Flow getThird();

    void onCancel();

    void onConfirm();

    void onItem(BankAction bankAction);

    void onStart();

    void onStop();

    void select(long id);

    void setMessage(String message);

    void setSubtitle(String subtitle);

    void setTitle(String title);
}
