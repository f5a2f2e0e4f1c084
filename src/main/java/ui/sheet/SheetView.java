/*
 * Bottom-sheet view that exposes close and item StateFlows and takes open, cancel, dismiss and
 * item-selection calls.
 */
package ui.sheet;

import app.ui.base.PresenterContract;
import com.belrano.app.widgets.bottomSheet.BottomSheetItem;

import flow.StateFlow;

public interface SheetView extends PresenterContract {
    StateFlow getCloseFlow();

    StateFlow getItems();

    void onCancel();

    void onDismiss();

    void onOpen();

    void selectItem(BottomSheetItem bottomSheetItem);
}
