/*
 * Turns payee entities into list rows and supplies the section headers, dividers and keys placed
 * between them. buildItem computes each row's display name, status text, enabled and send flags,
 * and alpha. headerFor inserts a header before the first row and wherever adjacent rows differ in
 * status, and footerFor puts a divider between a payee row and a following header. decorateItem
 * builds keys from two counters shared across calls, so items must pass through it in list order;
 * headerFor and onReset zero those counters when a load starts.
 */
package app.payee.list

import android.content.Context
import app.international.fields.PayeeFieldModels.EligibilityStatus as PayeeEligibility
import app.payee.list.PayeeListItem.Divider as DividerItem
import app.payee.list.PayeeListItem.PayeeItem
import app.payee.list.PayeeListItem.SectionHeader as SectionHeaderItem
import app.payee.navigation.PayeeItemMapperContract
import billing.PayeeEntity
import billing.PayeeStatus
import com.belrano.app.R
import com.belrano.app.ui.navigation.Page.Payee.PayeeMode

internal class PayeeItemMapper(
    private val context: Context,
) : PayeeItemMapperContract {

    /**
     * Position of the next payee within its section. decorateItem uses and increments it, and
     * zeroes it on every section header.
     */
    private var itemIndex = 0
    /**
     * Counts the dividers decorateItem has seen, numbering sections in header keys and in AddPayee
     * payee keys.
     */
    private var emptyCount = 0

    override suspend fun headerFor(
        prev: PayeeListItem?,
        next: PayeeListItem?,
    ): PayeeListItem? =
        when {
            // Headers only go before payee rows, so a null or non-payee next item gets none.
            next !is PayeeItem -> null
            // At the start of the list (no previous item), the counters are zeroed before the
            // first header, so keys start again from 0 on each load.
            isInitialLoad(prev, next) -> {
                resetCounters()
                // next is a PayeeItem here, because the first branch already returned null for
                // anything that is not a PayeeItem.
                toActionItem(next)
            }
            // A header also goes between two adjacent payees whose status differs, e.g. an Active
            // payee followed by a Draft one.
            isStatusChanged(prev, next) -> toActionItem(next)
            else -> null
        }

    /**
     * Mode decides whether sending can be enabled at all; eligibility matters only for
     * international payees.
     */
    override fun buildItem(mode: PayeeMode, payee: PayeeEntity, eligibility: PayeeEligibility?): PayeeListItem {
        var displayState = context.getString(R.string.payee_active_status)
        val displayStateInactive = context.getString(R.string.payee_inactive_status)
        val displayStateDeleted = context.getString(R.string.payee_deleted_status)
        var displayName = context.getString(R.string.payee_name_prefix)
        val displayNameIntl = context.getString(R.string.payee_name_intl_prefix)
        val isSendEnabledMode = mode == PayeeMode.AddPayee

        // Name choice: an international payee that is not payment-eligible shows the international
        // prefix, and any other unrestricted payee shows its description, or an empty string when
        // that is null.
        displayName = if (payee.isInternationalPayment &&
            (eligibility == PayeeEligibility.Disabled ||
                    eligibility == PayeeEligibility.BlockedOnMobile)
        ) {
            // international payee restricted from international payments keeps the placeholder name
            displayName
        } else if (payee.isInternationalPayment && !payee.isPaymentEligible) {
            displayNameIntl
        } else {
            payee.description ?: ""
        }

        // Draft shows the inactive label and Deleted the deleted label; a missing status shows an
        // empty string.
        displayState = when (payee.status) {
            PayeeStatus.Draft -> displayStateInactive
            PayeeStatus.Active -> displayState
            PayeeStatus.Deleted -> displayStateDeleted
            null -> ""
        }

        // Example: an international, Active, payment-eligible payee with null eligibility is
        // disabled, so its alpha is 0.3; a domestic payee in the same state gets 1.
        val isEnabled = isActive(payee, eligibility)
        // Send ignores status: in AddPayee mode a domestic Draft payee still gets true, while
        // SendPayment mode always gives false.
        val isSendEnabled = isSendEnabled(payee, eligibility, isSendEnabledMode)
        val alpha = alphaFor(isEnabled)

        return PayeeItem(displayState, displayName, payee, isSendEnabled, isEnabled, alpha)
    }

    override suspend fun footerFor(
        prev: PayeeListItem?,
        next: PayeeListItem?
    ): PayeeListItem? {
        // A divider closes a section only when a payee row is directly followed by a header, so
        // nothing follows the last row.
        return if (isPayeeItem(prev) &&
            isActionItem(next)
        ) DividerItem else null
    }

    /**
     * Yields no item. It only zeroes the counters at the start of a load, even when next is not a
     * payee.
     */
    override suspend fun onReset(prev: PayeeListItem?, next: PayeeListItem?): PayeeListItem? {
        if (isInitialLoad(prev, next)) {
            // Reset counters
            resetCounters()
        }
        return null
    }

    override fun decorateItem(mode: PayeeMode, listItem: PayeeListItem): PayeeListItem {
        val payeesTitle = when (mode) {
            PayeeMode.AddPayee -> context.getString(R.string.payee_manage_my_payees_title)
            PayeeMode.SendPayment -> context.getString(R.string.payee_send_payment_title)
        }
        var item = listItem
        when (item) {
            is SectionHeaderItem -> {
                itemIndex = 0 // Reset item index on the new action item
                // The header key ends in the divider count, e.g. the third section, after two
                // dividers, ends in _2.
                item = item.copy(key = "${payeesTitle}_$emptyCount")
            }
            is PayeeItem -> {
                val key = when (mode) {
                    // AddPayee keys carry the section number, e.g. title_1_0 for the first payee
                    // after one divider. SendPayment keys use only itemIndex, which restarts at
                    // each header.
                    PayeeMode.AddPayee ->  "${payeesTitle}_${emptyCount}_${itemIndex++}"
                    PayeeMode.SendPayment ->  "${payeesTitle}_${itemIndex++}"
                }
                item = item.copy(key = key)
            }
            DividerItem -> {
                // The divider itself is returned unchanged; only the counter moves.
                emptyCount++ // Increment for every new DividerItem
            }
            else -> Unit
        }
        return item
    }

    private fun resetCounters() {
        itemIndex = 0
        emptyCount = 0
    }

    private fun isActionItem(item: PayeeListItem?) =
        item is SectionHeaderItem

    private fun isPayeeItem(item: PayeeListItem?) = item is PayeeItem

    private fun isInitialLoad(prev: PayeeListItem?, next: PayeeListItem?) =
        prev == null && next != null

    /**
     * The header takes its title from the payee row that follows it.
     */
    private fun toActionItem(item: PayeeItem): SectionHeaderItem {
        return SectionHeaderItem(item.sectionTitle)
    }

    private fun isStatusChanged(prev: PayeeListItem?, next: PayeeListItem?) =
        prev is PayeeItem && next is PayeeItem && prev.payee.status != next.payee.status

    /**
     * True only for Active, payment-eligible payees; international payees must also have Eligible
     * eligibility.
     */
    private fun isActive(payee: PayeeEntity, eligibility: PayeeEligibility?) =
        ((payee.isInternationalPayment &&
                eligibility == PayeeEligibility.Eligible) ||
                !payee.isInternationalPayment) &&
                payee.status == PayeeStatus.Active &&
                payee.isPaymentEligible

    private fun isSendEnabled(
        payee: PayeeEntity,
        eligibility: PayeeEligibility?,
        isSendEnabledMode: Boolean
    ) = isSendEnabledMode &&
            (!payee.isInternationalPayment ||
                    (payee.isInternationalPayment &&
                            (eligibility == PayeeEligibility.Eligible)))

    /**
     * Disabled rows are drawn at 30% opacity.
     */
    private fun alphaFor(isEnabled: Boolean) = when (isEnabled) {
        true -> 1f
        false -> 0.3f
    }

}
