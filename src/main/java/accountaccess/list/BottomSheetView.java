/*
 * Declares the contract for a bottom-sheet screen: state flows for the pending action and the
 * selected option, plus commands to show, hide, dismiss, load, select and refresh.
 */
package accountaccess.list;

import app.ui.base.PresenterContract;

import com.belrano.app.widgets.bottomSheet.BottomSheetItem;

import kotlinx.coroutines.flow.StateFlow;

public interface BottomSheetView extends PresenterContract {
    StateFlow getPendingAction();

    void showLoading();

    StateFlow getSelectedOption();

    void hideSheet();

    void dismiss();

    void showSheet();

    void selectItem(BottomSheetItem selectedAction);

    void refresh();
}
