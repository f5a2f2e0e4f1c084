/*
 * View contract for a card sheet: exposes actions and title as StateFlows, and takes loading,
 * empty, item, status and dismiss calls.
 */
package app.ui.cards;

import app.ui.base.PresenterContract;
import com.belrano.app.widgets.bottomSheet.BottomSheetItem;

import flow.StateFlow;

public interface CardView extends PresenterContract {
    void dismiss();

    StateFlow getActions();

    StateFlow getTitleFlow();

    void setLoading(boolean loading);

    void showEmpty();

    void showItem(BottomSheetItem bottomSheetItem);

    void showStatus(CardAction cardAction);
}
