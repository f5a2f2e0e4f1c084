package app.billsummary


import com.belrano.app.R
import android.content.Context
import app.deposit3.DepositAccountEntity
import app.listitem.LabeledTextData
import app.util.formatUsDate
import app.view.contract.CheckoutModel
import java.time.LocalDate

/**
 * Implementation of [CheckoutModel] that builds the localized labels and item keys
 * for the Bill Summary screen.
 */
class ContextLabelProvider(
    private val context: Context
) : CheckoutModel {

    /**
     * Generates a [LabeledTextData] object for a payment method given by its account name.
     */
    fun createAccountNameItem(accountName: String): LabeledTextData {
        // Uses the same label and key as withPaymentMethod, so an item built from a raw account
        // name replaces or matches the one built from an account entity.
        return LabeledTextData(
            label = context.getString(R.string.ctx_label_payment_method),
            text = accountName,
            key = R.string.key_payment_method
        )
    }

    /**
     * Returns the localized screen title for the Bill Summary view.
     */
    override fun getLabel(): String {
        return context.getString(R.string.ctx_bill_summary_title)
    }

    /**
     * Creates a data object representing the user's selected payment account.
     */
    override fun withPaymentMethod(account: DepositAccountEntity?): LabeledTextData {
        // The account's title becomes the row text; the key matches createAccountNameItem.
        return LabeledTextData(context.getString(R.string.ctx_label_payment_method), account?.title.orEmpty(), R.string.key_payment_method)
    }

    /**
     * Formats the bill's due date for display; an absent date shows as empty text.
     */
    override fun withDueDate(date: LocalDate?): LabeledTextData {
        // A null date still yields a row with its label and empty text; the row is never left out.
        val dateText = date?.formatUsDate() ?: ""
        return LabeledTextData(
            label = context.getString(R.string.ctx_label_due_date),
            text = dateText,
            key = R.string.key_due_date
        )
    }

    /**
     * Creates a data object for an adjustment applied to the bill.
     */
    override fun withAdjustment(amount: Double, targetCurrency: String): LabeledTextData {
        // The format resource receives the amount first and the currency second, so its
        // placeholders must take a number and then a string in that order.
        return LabeledTextData(
            label = context.getString(R.string.ctx_label_adjustment),
            text = context.getString(R.string.ctx_format_currency_adjustment, amount, targetCurrency),
            key = R.string.key_adjustment
        )
    }

    /**
     * Generates a data object to represent the "Clear Adjustments" action.
     */
    override fun clearAdjustments(): LabeledTextData {
        return LabeledTextData(
            label = context.getString(R.string.ctx_label_clear_adjustments),
            text = context.getString(R.string.clear_adjustments),
            key = R.string.key_clear_adjustments
        )
    }

    /**
     * Formats the bill's start date for display; an absent date shows as empty text.
     */
    override fun withStartDate(date: LocalDate?): LabeledTextData {
        // As with the due date, a null start date gives empty text, not a missing row.
        val dateText = date?.formatUsDate() ?: ""
        return LabeledTextData(
            label = context.getString(R.string.ctx_label_start_date),
            text = dateText,
            key = R.string.key_start_date
        )
    }

    /**
     * Creates a data object for the tax rate applied to the bill.
     */
    override fun withTaxRate(rate: Double): LabeledTextData {
        return LabeledTextData(
            label = context.getString(R.string.ctx_label_tax_rate),
            text = context.getString(R.string.ctx_format_currency, rate),
            key = R.string.key_tax_rate
        )
    }

    /**
     * Creates a data object for the coupon code entered by the user.
     */
    override fun withCouponCode(memo: String): LabeledTextData {
        return LabeledTextData(
            label = context.getString(R.string.ctx_label_coupon_code),
            text = memo,
            key = R.string.key_coupon_code
        )
    }

    /**
     * Generates the data object to show when no coupon code is applied.
     */
    override fun withoutCoupon(): LabeledTextData {
        // The key differs from key_coupon_code, so the "no coupon" row and a coupon row stay
        // distinct.
        return LabeledTextData(
            label = context.getString(R.string.ctx_label_remove_coupon),
            text = context.getString(R.string.without_coupon),
            key = R.string.key_remove_coupon
        )
    }

    /**
     * Creates a data object for a surcharge applied to the bill.
     */
    override fun withSurcharge(amount: Double, currency: String): LabeledTextData {
        // Surcharge and discount share one format resource and differ only in label and key.
        return LabeledTextData(
            label = context.getString(R.string.ctx_label_surcharge),
            text = context.getString(R.string.ctx_format_currency_charge, amount, currency),
            key = R.string.key_surcharge
        )
    }

    /**
     * Creates a data object for the user's note.
     */
    override fun withNote(name: String?): LabeledTextData {
        return LabeledTextData(
            label = context.getString(R.string.ctx_label_note),
            text = name.orEmpty(),
            key = R.string.key_note
        )
    }

    /**
     * Formats the transaction summary text from the amount and the payee name.
     */
    override fun formatAmount(payeeName: String, amount: Double): String {
        // The amount is formatted on its own first, then placed in the summary template.
        val amountText = context.getString(R.string.ctx_format_currency_short, amount)
        // The template receives the amount text before the payee name, the reverse of the
        // parameter order.
        return context.getString(R.string.ctx_format_transfer_summary, amountText, payeeName)
    }

    /**
     * Creates a data object for a discount applied to the bill.
     */
    override fun withDiscount(amount: Double, currency: String): LabeledTextData {
        return LabeledTextData(
            label = context.getString(R.string.ctx_label_discount),
            text = context.getString(R.string.ctx_format_currency_charge, amount, currency),
            key = R.string.key_discount
        )
    }

    /**
     * Creates a data object for a fee applied to the bill.
     */
    override fun withFee(amount: Double): LabeledTextData {
        return LabeledTextData(
            label = context.getString(R.string.ctx_label_fee),
            text = context.getString(R.string.ctx_format_currency, amount),
            key = R.string.key_fee
        )
    }

    /**
     * Returns the resource key used by the summary list.
     */
    override fun getItemCount(): Int = R.string.key_summary

    /**
     * Returns the localized currency code text.
     */
    override fun getCurrencyCode(): String {
        // The code comes from a string resource, so it follows the device locale's resources.
        return context.getString(R.string.ctx_default_currency_code)
    }
}
