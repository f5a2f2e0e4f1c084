package accountaccess.list;

import app.ui.base.PresenterContract;

import com.belrano.app.widgets.bottomSheet.BottomSheetItem;

import fm.N_2;

/**
 * View contract for a bottom sheet: a presenter shows or hides it, shows loading, selects items
 * and reads actions.
 */
public interface BottomSheetView extends PresenterContract {
    N_2 getPendingAction();

    void showLoading();

    N_2 getSelectedOption();

    void hideSheet();

    void dismiss();

    void showSheet();

    void selectItem(BottomSheetItem selectedAction);

    void refresh();
}
