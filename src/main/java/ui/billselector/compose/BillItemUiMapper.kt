/*
 * Turns bill entities into display models for the bill selector rows, and turns load failures into
 * error-state descriptions, with all text read as localized strings from the supplied context.
 */
package ui.billselector.compose

import android.content.Context
import app.bills2.BillEntity
import app.core.common.ofResource
import com.belrano.app.R
import app.error2.ErrorState
import app.error3.ContentNotFoundError
import app.util.formatAmount
import app.util.formatUsDate
import app.util.isNotNullOrEmpty
import emptystate.EmptyState

class BillItemUiMapper(private val context: Context) {
    /**
     * Formats the amount and wraps the due date in a caption. The index becomes a per-row test tag
     * prefix, so the same bill gets a different tag if its position changes.
     */
    fun toUiModel(item: BillEntity, index: Int) =
        BillItemUi(
            item.slug,
            item.payeeName,
            item.amount.formatAmount(),
            context.getString (R.string.caption_caption_bill_due_date, item.billDueDate.formatUsDate ()),
            item.billNumber.takeIf { it.isNotNullOrEmpty() }?.let {
                context.getString (R.string.caption_caption_bill_number, it)
                        },
            context.getString(R.string.bill_item_test_tag_prefix, index)
        )

    /**
     * A ContentNotFoundError is shown as the empty-bills state. Any other throwable gets the
     * generic alert. Both use the close-button tag resource.
     */
    fun toErrorUiModel(error: Throwable) =
        when (error) {
            is ContentNotFoundError -> ErrorState(
                iconRes = R.drawable.ic_empty_bills,
                headline = ofResource(R.string.empty_bills_title),
                details = ofResource(R.string.empty_bills_message),
                tags = EmptyState.DefaultTags(R.string.tag_modal_bottom_sheet_close_button)
            )
            else -> ErrorState(
                iconRes = R.drawable.ic_alert,
                headline = ofResource(R.string.randomError),
                details = ofResource(R.string.randomMessage),
                tags = EmptyState.GeneralEmpty(R.string.tag_modal_bottom_sheet_close_button)
            )
        }
}
