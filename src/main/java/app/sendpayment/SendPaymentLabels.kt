/*
 * Declares the texts of the confirm-payment step in two kinds: plain strings for headings and
 * messages, and LabeledTextData rows for the summary list. Callers pass raw values, such as a
 * Double amount, a LocalDate or a server frequency type, and get formatted text back.
 */
package app.sendpayment

import app.creditcard3.ExternalCreditCardEntity as ExternalCreditCard
import app.listitem.LabeledTextData
import app.ui.selector.PaymentAction
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import renvomex.RenvomexDisclaimerUIState
import java.time.LocalDate

/**
 * The confirm-payment step's texts: titles, result messages and the summary rows.
 */
interface SendPaymentLabels {
    fun title(): String
    fun confirmationText(amount: Double, payeeName: String, isScheduled: Boolean): String
    /**
     * Frequency and date are nullable, so an implementation must still return text when the
     * payment has no schedule details.
     */
    fun scheduledText(
        amount: Double,
        payeeName: String,
        isScheduled: Boolean,
        type: ScheduleFrequencyServerType?,
        date: LocalDate?,
    ): String
    fun payeeAmountText(payeeName: String, amount: Double): String
    fun paymentModeTitle(paymentFlowMode: PaymentAction): String
    /**
     * Gives both texts in one call, as the Pair's first and second values.
     */
    fun titleAndSubtitle(): Pair<String, String>
    fun amountSummary(amount: Double): LabeledTextData
    fun payeeSummary(payeeName: String): LabeledTextData
    /**
     * These three take nullable inputs, so each must still build a row when nothing has been
     * chosen.
     */
    fun frequencySummary(type: ScheduleFrequencyServerType?): LabeledTextData
    fun methodSummary(method: PaymentMethod?): LabeledTextData
    fun dateSummary(date: LocalDate?): LabeledTextData
    fun durationSummary(duration: ScheduleDuration): LabeledTextData
    fun emptySummary(): LabeledTextData
    /**
     * The three inputs are independent and all nullable, so a row must come back even when every
     * one is null.
     */
    fun sourceSummary(source: PaymentSource?, defaultText: String?, card: ExternalCreditCard?): LabeledTextData
    fun memoSummary(memo: String): LabeledTextData
    /**
     * Unlike the other summaries, this returns a whole UI state rather than one labeled row.
     */
    fun renvomexResources(): RenvomexDisclaimerUIState
    fun feeSummary(amount: Double): LabeledTextData
}
