/*
 * Supplies the presenter's display strings, bottom sheet items and dialog choices, reading strings
 * through the given Context. The validation message methods share one rule: true gives no message
 * and false gives the invalid-input string, and the presenter passes isValid() results in.
 * formatScheduled follows the same true-to-null pattern with the scheduled-date label instead.
 * toDetailsState maps each upload state to the dialog the presenter shows or updates in place.
 */
package billdetails.ui

import android.content.Context
import app.billing.BillSheetFormatter
import app.billdetails.UploadState
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.util.centsToDollars
import app.util.formatWithCode
import billing.PayeeEntity
import entity.BillCategoryEntity
import com.belrano.app.R
import com.belrano.app.ui.navigation.Page
import com.belrano.app.widgets.bottomSheet.BottomSheetItem

class BillDetailsResourceProvider(private val context: Context) :
    BillSheetFormatter {

    override fun formatDestination(startDestination: Page.BillDetails.Destination) = when (startDestination) {
        // Exhaustive over both destinations, so each flow gets its own title.
        Page.BillDetails.Destination.UPLOAD_BILL_FLOW -> context.getString(R.string.bill_details_upload_title)
        Page.BillDetails.Destination.SEND_PAYMENT_FLOW -> context.getString(R.string.bill_details_send_payment_title)
    }

    override fun formatAutoPay(error: Boolean): String? =
        getOptionalString(error)

    override fun formatOverdue(error: Boolean): String? =
        getOptionalString(error)

    override fun formatPaid(error: Boolean): String? =
        getOptionalString(error)

    /**
     * A missing category name becomes an empty label.
     */
    override fun createSheetItem(billCategoryEntity: BillCategoryEntity) =
        BottomSheetItem(billCategoryEntity.id, billCategoryEntity.name.orEmpty())

    override fun formatAmountLabel(readOnly: Boolean, amount: Long?, currencyCode: String?) =
        if (readOnly) {
            // A non-null amount always passes this check, so in read-only mode the result is null
            // exactly when the amount is null.
            if (amount != null || !currencyCode.isNullOrEmpty()) {
                when (amount) {
                    null -> null
                    else -> {
                        // The amount is in cents, so a value such as 1250 is converted by
                        // centsToDollars and then formatted with the currency code, or with an
                        // empty code when none is set.
                        val formatedAmount = amount.centsToDollars().formatWithCode(currencyCode.orEmpty())
                        formatedAmount
                    }
                }
            }
            else {
                null
            }
        }
        else   {
            // When editable, the raw cents value is shown as is, so 1250 becomes "1250".
            amount?.toString()
        }

    override fun filterItems(internationalCurrencies: List<String>?) =
        internationalCurrencies?.map { billType -> BottomSheetItem.forLabel(billType) }.orEmpty()

    override fun formatScheduled(error: Boolean) =
        if (error) null else context.getString(R.string.bill_details_scheduled_payment_date_label)

    override fun toDetailsState(uploadState: UploadState): DialogConfig =
        when (uploadState) {
            UploadState.Idle,
            UploadState.AutoFillError,
            UploadState.AutoFillSuccess -> DialogConfig.DefaultDialogConfig()

            UploadState.UploadError -> GenericDialogState()

            UploadState.FileTooLarge -> BillDetailsErrorState

            is UploadState.InProgress -> {
                // With manual entry enabled, the presenter's negative click on UploadDialogState
                // calls refreshBills.
                if (uploadState.enterDetailManualEnabled) {
                    UploadDialogState
                } else {
                    // Both in-progress cases share this type so the presenter can update progress
                    // in place instead of replacing the dialog.
                    BillUploadInProgressDialogState
                }
            }

            is UploadState.UploadFileProgress -> BillUploadInProgressDialogState
        }

    override fun buildItems(categories: List<BillCategoryEntity>) = categories.map { createSheetItem(it) }

    override fun createActionItem(payee: PayeeEntity?): BottomSheetItem? =
        payee?.let { BottomSheetItem(it.slug.orEmpty(), it.name.orEmpty()) }

    private fun getOptionalString(t: Boolean): String? = if (t) null else context.getString(R.string.bl_invalid_input)
}
