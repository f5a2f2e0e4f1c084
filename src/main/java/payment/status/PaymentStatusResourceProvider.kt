/*
 * Implements PaymentStatusResources with an Android Context. It maps a payment status to a status
 * chip, passes tracker steps to TrackerItemMapper, and turns a payment record plus an optional
 * bank account into detail rows. Each row is built only when its source data is present; otherwise
 * that slot stays null in a fixed-order list. Labels come from string resources and colours from
 * Palette.
 */
package payment.status

import android.content.Context
import app.locals.Palette
import app.payment5.PaymentRecordEntity
import app.payment5.PaymentStatus
import app.paymentstatus.PaymentStatusResources
import app.util.formatAmount
import app.util.formatUsDateTime
import app.widgets.statuschip.StatusChipItem
import bank.account.BankAccountEntity
import androidx.compose.ui.text.font.FontWeight
import app.payment5.TransactionPaymentTrackerEntity.StepEntity
import com.belrano.app.R
import payment.tracker.steps.TrackerItemMapper

class PaymentStatusResourceProvider(
    private val context: Context,
    private val trackerResourceProvider: TrackerItemMapper
) : PaymentStatusResources {

    /**
     * A null status gives no chip. Scheduled gets the default style. Sent, Received and Deposited
     * are positive. FundingInitiated is pending and uses the pending label. Failed, Returned,
     * Canceled and Rejected are negative.
     */
    override fun getStatusItem(status: PaymentStatus?): StatusChipItem? {
        return status?.let {
            // There is no else branch, so a new PaymentStatus value must be mapped here before
            // this compiles.
            when (status) {
                PaymentStatus.Scheduled -> StatusChipItem.Default(context.getString(R.string.status_chip_scheduled))
                PaymentStatus.Sent -> StatusChipItem.Positive(context.getString(R.string.status_chip_sent))
                PaymentStatus.Received -> StatusChipItem.Positive(context.getString(R.string.status_chip_received))
                PaymentStatus.Deposited -> StatusChipItem.Positive(context.getString(R.string.status_chip_deposited))
                PaymentStatus.FundingInitiated -> StatusChipItem.Pending(context.getString(R.string.status_chip_pending))
                PaymentStatus.Failed -> StatusChipItem.Negative(context.getString(R.string.status_chip_failed))
                PaymentStatus.Returned -> StatusChipItem.Negative(context.getString(R.string.status_chip_returned))
                PaymentStatus.Canceled -> StatusChipItem.Negative(context.getString(R.string.status_chip_canceled))
                PaymentStatus.Rejected -> StatusChipItem.Negative(context.getString(R.string.status_chip_rejected))
            }
        }
    }

    /**
     * All conversion of tracker steps is done by TrackerItemMapper.toItems; this only forwards the
     * list.
     */
    override fun mapTrackers(trackerItems: List<StepEntity>) = trackerResourceProvider.toItems(trackerItems)

    /**
     * Always returns ten entries in the same order, with null in the slot of each row whose data
     * is missing. Callers must skip the nulls rather than expect a fixed count of rows.
     */
    override fun buildPaymentDetails(
        payment: PaymentRecordEntity,
        bankAccount: BankAccountEntity?
    ): List<PaymentStatusField?> {
        // The payee name is shown exactly as stored, with no formatting.
        val payeeNameField = payment.payeeName?.let {
            PaymentStatusField(
                testKey = R.id.payment_entity_field_payee_name,
                title = R.string.payment_entity_field_payee_name,
                value = it,
                textColor = Palette.defaultTextColor(),
                textFontWeight = FontWeight.Medium
            )
        }

        // Zero and positive amounts use the positive colour, and only negatives use the default
        // colour. For example, 0.0 is shown in the positive colour and -5.0 in the default one.
        // Payee name and amount use FontWeight.Medium, while every other row uses FontWeight.Normal.
        val amountField = payment.amount?.let {
            // The amount is converted to Double twice: once for the formatted text and once for
            // the sign test that picks the colour.
            PaymentStatusField(
                testKey = R.id.payment_entity_field_amount,
                title = R.string.payment_entity_field_amount,
                value = it.toDouble().formatAmount(),
                textColor = if (it.toDouble() >= 0) Palette.positiveAmountColor() else Palette.defaultTextColor(),
                textFontWeight = FontWeight.Medium
            )
        }

        // The row needs both values. For example, a rate of 1.25 with a target code passes "1.25"
        // and that code as the two format arguments of payment_field_exchange_value.
        val exchangeField = if (payment.exchangeRate != null && payment.targetCurrencyCode != null) {
            PaymentStatusField(
                testKey = R.id.payment_entity_field_exchange,
                title = R.string.payment_entity_field_exchange,
                value = context.getString(
                    R.string.payment_field_exchange_value,
                    payment.exchangeRate.toString(),
                    payment.targetCurrencyCode
                ),
                textColor = Palette.defaultTextColor(),
                textFontWeight = FontWeight.Normal
            )
        } else {
            // If either the rate or the currency code is missing, the whole exchange row is hidden
            // rather than shown half-filled.
            null
        }

        // Unlike the amount row, total paid and fees always use the default colour, whatever their
        // sign.
        val totalAmountField = payment.totalAmountPaid?.let {
            PaymentStatusField(
                testKey = R.id.payment_entity_field_total_amount,
                title = R.string.payment_entity_field_total_amount,
                value = it.toDouble().formatAmount(),
                textColor = Palette.defaultTextColor(),
                textFontWeight = FontWeight.Normal
            )
        }

        val totalFeesField = payment.totalFees?.let {
            PaymentStatusField(
                testKey = R.id.payment_entity_field_fees,
                title = R.string.payment_entity_field_fees,
                value = it.toDouble().formatAmount(),
                textColor = Palette.defaultTextColor(),
                textFontWeight = FontWeight.Normal
            )
        }

        // This row appears only when a bank account was given and its title is not null.
        val accountNameField = bankAccount?.title?.let {
            PaymentStatusField(
                testKey = R.id.payment_entity_field_account,
                title = R.string.payment_entity_field_account,
                value = it,
                textColor = Palette.defaultTextColor(),
                textFontWeight = FontWeight.Normal
            )
        }

        // The method and frequency labels come from PaymentFieldTextMapper, which resolves them
        // through the same Context.
        val paymentMethodField = payment.paymentMethod?.let {
            PaymentStatusField(
                testKey = R.id.payment_entity_field_method,
                title = R.string.payment_entity_field_method,
                value = PaymentFieldTextMapper.getPaymentMethodText(it, context),
                textColor = Palette.defaultTextColor(),
                textFontWeight = FontWeight.Normal
            )
        }

        val frequencyField = payment.frequency?.let {
            PaymentStatusField(
                testKey = R.id.payment_entity_field_frequency,
                title = R.string.payment_entity_field_frequency,
                value = PaymentFieldTextMapper.getFrequencyText(it, context),
                textColor = Palette.defaultTextColor(),
                textFontWeight = FontWeight.Normal
            )
        }

        // The start date is shown under the payment-date title. Both date rows are formatted with
        // formatUsDateTime.
        val startDateField = payment.startDate?.let {
            PaymentStatusField(
                testKey = R.id.payment_entity_field_payment_date,
                title = R.string.payment_entity_field_payment_date,
                value = it.formatUsDateTime(),
                textColor = Palette.defaultTextColor(),
                textFontWeight = FontWeight.Normal
            )
        }

        val estimatedArrivalField = payment.estimatedArrivalDate?.let {
            PaymentStatusField(
                testKey = R.id.payment_entity_field_estimated_arrival,
                title = R.string.payment_entity_field_estimated_arrival,
                value = it.formatUsDateTime(),

                textColor = Palette.defaultTextColor(),
                textFontWeight = FontWeight.Normal
            )
        }

        // The order of this list sets the display order, and null slots are kept in place instead
        // of being filtered out.
        return listOf(
            payeeNameField,
            amountField,
            exchangeField,
            totalAmountField,
            totalFeesField,
            accountNameField,
            paymentMethodField,
            frequencyField,
            startDateField,
            estimatedArrivalField
        )
    }
}
