/*
 * Converts payees, bill categories and upload state into sheet items and a dialog configuration.
 * It also turns flags and amounts into display strings, one method per flag.
 */
package app.billing;

import app.billdetails.UploadState;
import app.dialog.DialogConfig;
import billing.PayeeEntity;

import entity.BillCategoryEntity;

import com.belrano.app.ui.navigation.Page;
import com.belrano.app.widgets.bottomSheet.BottomSheetItem;

import java.util.List;

/**
 * Builds bill details texts and bottom sheet items.
 */
public interface BillSheetFormatter {
    public BottomSheetItem createActionItem(PayeeEntity payee);

    /**
     * The raw List types leave element types unchecked at compile time, so callers and
     * implementations must agree on what the lists hold.
     */
    public List buildItems(List categories);

    public BottomSheetItem createSheetItem(BillCategoryEntity category);

    public DialogConfig toDetailsState(UploadState uploadState);

    public List filterItems(List items);

    public String formatDestination(Page.BillDetails.Destination destination);

    public String formatAutoPay(boolean enabled);

    /**
     * The amount is a boxed Long, so null can be passed alongside the fulfilled flag and the
     * currency.
     */
    public String formatAmountLabel(boolean fulfilled, Long amount, String currency);

    public String formatOverdue(boolean overdue);

    public String formatScheduled(boolean scheduled);

    public String formatPaid(boolean paid);
}
