/*
 * Turns bill domain data into bottom sheet items and display texts for the bill details page, and
 * turns an upload state into a dialog config.
 */
package app.billing

import app.billdetails.UploadState
import app.dialog.DialogConfig
import billing.PayeeEntity
import com.belrano.app.ui.navigation.Page
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import entity.BillCategoryEntity

/**
 * Builds bill details texts and bottom sheet items.
 */
interface BillSheetFormatter {
    /**
     * May return null, and takes a payee that may itself be null.
     */
    fun createActionItem(payee: PayeeEntity?): BottomSheetItem?
    fun buildItems(categories: List<BillCategoryEntity>): List<BottomSheetItem>
    fun createSheetItem(billCategoryEntity: BillCategoryEntity): BottomSheetItem
    fun toDetailsState(uploadState: UploadState): DialogConfig
    fun filterItems(internationalCurrencies: List<String>?): List<BottomSheetItem>
    fun formatDestination(startDestination: Page.BillDetails.Destination): String
    /**
     * The four status formatters take only an error flag and may return null, so callers must
     * handle a missing label.
     */
    fun formatAutoPay(error: Boolean): String?
    fun formatAmountLabel(readOnly: Boolean, amount: Long?, currencyCode: String?): String?
    fun formatOverdue(error: Boolean): String?
    fun formatScheduled(error: Boolean): String?
    fun formatPaid(error: Boolean): String?
}
