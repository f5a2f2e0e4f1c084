/*
 * Maps a scheduled payment item to the pay-from text and icon, and a request status plus date to
 * one status line. The item's fundsSource id selects a FundSourceServerType, which decides whether
 * text comes from the account nickname, the card label formatter or the supplied bank account.
 */
package app.payments2


import com.belrano.app.R
import android.content.Context
import app.card.LabelFormatter
import app.payment.RequestStatus
import app.payment.ScheduledPaymentItemEntity
import app.payments2.list.PayFromData
import bank.account.BankAccountEntity
import com.belrano.app.data.model.payments.FundSourceServerType
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class PaymentItemFormatter(
    private val context: Context,
    private val cardsResourceProvider: LabelFormatter
) : PaymentFormatter {
    
    /**
     * Built once per instance from a pattern kept in string resources.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern(context.getString(R.string.date_dd_MMM_yyyy))

    override fun formatPaymentItem(paymentItem: ScheduledPaymentItemEntity, bankAccount: BankAccountEntity?): PayFromData {
        // A fundsSource with no matching serverId gives null, which falls to the else branch:
        // empty text and no icon.
        val fundSourceServerType = FundSourceServerType.entries
            .firstOrNull { it.serverId == paymentItem.fundsSource }
        val (name, iconRes) = when (fundSourceServerType) {
            FundSourceServerType.BVDepositAccount -> {
                paymentItem.displayAccountNickname to R.drawable.ic_growth_savings
            }

            FundSourceServerType.CreditCard -> {
                // A null secondary label becomes empty text; the formatCount result is used as the
                // image.
                val (subtitle, mainAccount) = cardsResourceProvider
                    .formatSecondary(paymentItem.cardType, paymentItem.maskedPan) to cardsResourceProvider
                    .formatCount(paymentItem.cardType)
                (subtitle ?: "") to mainAccount
            }

            FundSourceServerType.ExternalAccount -> {
                // Without a bank account the text is empty; external accounts never get an icon.
                bankAccount
                    ?.let { externalAccount ->
                        externalAccount.title to null
                    } ?: ("" to null)
            }

            else -> "" to null
        }
        return PayFromData(
            text = name,
            image = iconRes
        )
    }
    
    override fun formatStatusDate(status: RequestStatus?, date: LocalDate?): String {
        // REQUESTED and IN_PROCESS show fixed text and ignore the date; any other status,
        // including null, shows the formatted date, or empty when the date is null.
        return when (status) {
            RequestStatus.REQUESTED,
            RequestStatus.IN_PROCESS -> context.getString(R.string.scheduled_payment_status_in_process)
            else -> date?.let { dateFormatter.format(it) } ?: ""
        }
    }
}
