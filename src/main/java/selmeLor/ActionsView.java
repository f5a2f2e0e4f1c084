/*
 * View contract for the bank-action screen: exposes its content as StateFlows, returns Function0
 * callbacks built for a DialogConfig, and takes target, id, title, refresh, completion and
 * action-display calls.
 */
package selmeLor;

import app.banking.ui.BankAction;
import app.dialog.DialogConfig;
import app.ui.base.PresenterContract;
import com.belrano.app.widgets.bottomSheet.BottomSheetItem;
import flow.StateFlow;

import kotlin.jvm.functions.Function0;

public interface ActionsView extends PresenterContract {
    /**
     * Returns a callback rather than acting directly, so the caller decides when the dialog action
     * runs.
     */
    Function0 getAction(DialogConfig dialogConfig);

    Function0 getCallback(DialogConfig dialogConfig);

    StateFlow getFirst();

    StateFlow getFooter();

    StateFlow getHeader();

    StateFlow getItems();

    StateFlow getLabel();

    StateFlow getSecond();

    StateFlow getStatus();

    StateFlow getSubtitle();

    void onDone();

    void onRefresh();

    void removeTarget(BankAction bankAction);

    void setId(long id);

    void setTarget(BankAction bankAction);

    void setTitle(String title);

    void showAction(BankAction bankAction, BottomSheetItem bottomSheetItem);
}
