/*
 * Turns send-payment values such as amounts, payee names, schedule frequencies, payment methods,
 * funding sources, durations and dates into localized strings and LabeledTextData rows, reading
 * every text from Android string resources through the injected Context. The summary methods share
 * two private lookups, frequencyLabel and paymentMethodLabel, which map each case to a resource id
 * and turn a null input into an empty string. They also share one DateTimeFormatter built at
 * construction. Credit-card source text is delegated to the LabelFormatter and disclaimer state to
 * the SettingsProvider. All fields are read-only vals, so the methods can be called in any order.
 */
package app.sendpayment


import com.belrano.app.R
import android.content.Context
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.toLowerCase
import app.card.LabelFormatter
import app.creditcard3.ExternalCreditCardEntity as ExternalCreditCard
import app.listitem.LabeledTextData
import app.ui.selector.PaymentAction
import app.util.dayWithSuffix
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import renvomex.RenvomexDisclaimerUIState as RenvomexDisclaimerUiState
import renvomex.SettingsProvider
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Each summary method returns one LabeledTextData whose key is a drawable resource id paired with
 * its label and text.
 */
class ResourceSendPaymentLabels(
    private val context: Context,
    private val cardsResourceProvider: LabelFormatter,
    private val renvomexResourceProvider: SettingsProvider

) : SendPaymentLabels {

    /**
     * The pattern comes from a string resource, so it follows the locale of the context at
     * construction time and is not rebuilt afterwards.
     */
    private val dateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern(context.getString(R.string.date_short_format_us))

    /**
     * Maps a schedule frequency to its display text, for example Monthly resolves
     * R.string.selected_schedule_send_payment_monthly; scheduledText and frequencySummary both use
     * it, so they show the same wording.
     */
    private fun frequencyLabel(context: Context, type: ScheduleFrequencyServerType?): String =
        when (type) {
            ScheduleFrequencyServerType.BiWeekly ->
                R.string.selected_schedule_send_payment_biweekly
            ScheduleFrequencyServerType.Monthly ->
                R.string.selected_schedule_send_payment_monthly
            ScheduleFrequencyServerType.OneTime ->
                R.string.selected_schedule_send_payment_one_time
            ScheduleFrequencyServerType.Weekly ->
                R.string.selected_schedule_send_payment_weekly
            // A missing frequency yields no resource id, and orEmpty then turns that into ""
            // instead of failing.
            null -> null
        }?.let {
            context.getString(it)
        }.orEmpty()

    /**
     * Uses the same lookup pattern for payment methods: each subtype matched with is maps to a
     * header string.
     */
    private fun paymentMethodLabel(context: Context, method: PaymentMethod?) =
        when (method) {
            is PaymentMethod.Ach ->
                R.string.header_send_payment_ach
            is PaymentMethod.Check ->
                R.string.header_send_payment_check
            is PaymentMethod.EPayment ->
                R.string.header_send_payment_epayment
            is PaymentMethod.InternationWire ->
                R.string.header_send_payment_international_wire
            is PaymentMethod.SameDayAch ->
                R.string.header_send_payment_same_day_ach
            is PaymentMethod.Wire ->
                R.string.header_send_payment_wire
            is PaymentMethod.BelranoPay ->
                R.string.header_send_payment_bv_pay
            // A null method falls through to orEmpty, so methodSummary shows empty text.
            null -> null
        }?.let {
            context.getString(it)
        }.orEmpty()

    override fun title(): String = context.getString(R.string.title_send_payment_send_payment)

    /**
     * Chooses one of two summary templates by isScheduled; amount and payeeName are always passed
     * as format arguments in that order, so both resources must expect them in those positions.
     */
    override fun confirmationText(
        amount: Double,
        payeeName: String,
        isScheduled: Boolean
    ): String =
        if (isScheduled) {
            context.getString(
                R.string.summary_send_payment_details_scheduled,
                amount,
                payeeName
            )
        } else {
            context.getString(
                R.string.summary_send_payment_details_repeating,
                amount,
                payeeName
            )
        }

    /**
     * When isScheduled is true, the template also receives the frequency text lowercased with the
     * current locale list (Monthly reads inline as monthly) and the date rendered by
     * dayWithSuffix; otherwise only amount and payee are used.
     */
    override fun scheduledText(
        amount: Double,
        payeeName: String,
        isScheduled: Boolean,
        type: ScheduleFrequencyServerType?,
        date: LocalDate?
    ): String = if (isScheduled) {
        context.getString(
            R.string.summary_send_payment_details_scheduled_now,
            amount,
            payeeName,
            frequencyLabel(context, type).toLowerCase(LocaleList.current),
            date.dayWithSuffix()
        )
    } else {
        context.getString(
            R.string.summary_send_payment_details_scheduled_later,
            amount,
            payeeName
        )
    }

    /**
     * Formats the amount with price_format first, then inserts that string and the payee name into
     * the tracking sentence.
     */
    override fun payeeAmountText(payeeName: String, amount: Double): String {
        val formattedAmount = context.getString(R.string.price_format, amount)
        return context.getString(
            R.string.summary_send_payment_scheduled_tracking_from_to,
            formattedAmount,
            payeeName
        )
    }

    /**
     * Only PaymentAction.Create gets the scheduled title; every other action falls to the
     * repeating title.
     */
    override fun paymentModeTitle(paymentFlowMode: PaymentAction): String =
        when (paymentFlowMode) {
            is PaymentAction.Create ->
                R.string.title_new_payment_scheduled
            else ->
                R.string.title_new_payment_repeating
        }.let(context::getString)

    /**
     * The first element is the success title and the second is the subtitle.
     */
    override fun titleAndSubtitle(): Pair<String, String> =
        context.getString(R.string.title_scheduled_payment_success) to
                context.getString(R.string.choose_external_account_subtitle_send_payment)

    /**
     * The amount and fee rows both use price_format, so a change to that resource affects both
     * rows.
     */
    override fun amountSummary(amount: Double): LabeledTextData =
        LabeledTextData(
            label = context.getString(R.string.label_scheduled_payment_amount),
            text = context.getString(R.string.price_format, amount),
            key = R.drawable.ic_label_money
        )

    /**
     * The payee name is shown exactly as given, with no formatting.
     */
    override fun payeeSummary(payeeName: String): LabeledTextData =
        LabeledTextData(
            label = context.getString(R.string.label_scheduled_payment_payee),
            text = payeeName,
            key = R.drawable.ic_label_bank
        )

    /**
     * A null frequency gives a row with the label and empty text.
     */
    override fun frequencySummary(type: ScheduleFrequencyServerType?): LabeledTextData =
        LabeledTextData(
            label = context.getString(R.string.label_scheduled_payment_frequency),
            text = frequencyLabel(context, type),
            key = R.drawable.ic_label_frequency
        )

    override fun methodSummary(method: PaymentMethod?): LabeledTextData =
        LabeledTextData(
            label = context.getString(R.string.label_scheduled_payment_method),
            text = paymentMethodLabel(context, method),
            key = R.drawable.ic_label_method
        )

    /**
     * A null date gives empty text; any other date is formatted with the resource pattern held in
     * dateFormatter.
     */
    override fun dateSummary(date: LocalDate?): LabeledTextData =
        LabeledTextData(
            label = context.getString(R.string.label_scheduled_payment_date),
            text = date?.let(dateFormatter::format).orEmpty(),
            key = R.drawable.ic_label_date
        )

    /**
     * The when is an expression with no else branch, so every ScheduleDuration case must be
     * handled here or the code does not compile. For example, Payments with numberOfPayments 12
     * shows "12", and a null count shows "".
     */
    override fun durationSummary(duration: ScheduleDuration): LabeledTextData =
        when (duration) {
            is ScheduleDuration.EndDate ->
                LabeledTextData(
                    label = context.getString(R.string.label_scheduled_payment_end_date),
                    text = duration.date?.let(dateFormatter::format).orEmpty(),
                    key = R.drawable.ic_label_end_date
                )
            // NoEnd is matched as a single object rather than with is, and its text is a fixed
            // resource.
            ScheduleDuration.NoEnd ->
                LabeledTextData(
                    label = context.getString(R.string.label_scheduled_payment_every),
                    text = context.getString(R.string.text_schedule_duration_no_end),
                    key = R.drawable.ic_label_infinity
                )
            is ScheduleDuration.Payments ->
                LabeledTextData(
                    label = context.getString(R.string.label_scheduled_payment_number),
                    text = duration.numberOfPayments?.toString().orEmpty(),
                    key = R.drawable.ic_label_payments
                )
        }

    /**
     * A placeholder row with the empty-state title and blank text.
     */
    override fun emptySummary(): LabeledTextData =
        LabeledTextData(
            label = context.getString(R.string.title_send_payment_empty),
            text = "",
            key = R.drawable.ic_label_empty
        )

    /**
     * Resolves the text for the funding-source row; every path ends in a non-null string.
     */
    override fun sourceSummary(
        source: PaymentSource?,
        defaultText: String?,
        card: ExternalCreditCard?
    ): LabeledTextData =
        LabeledTextData(
            label = context.getString(R.string.title_send_payment_source),
            // A source's own name wins; only external accounts fall back to the given text
            text = when {
                !source?.displayName.isNullOrEmpty() -> source?.displayName
                // Deposit accounts with no display name show blank text and never use defaultText.
                source is PaymentSource.BVDepositAccount -> ""
                // defaultText may be null, and the trailing elvis turns that into "".
                source is PaymentSource.ExternalAccount -> defaultText
                // A card gives text only when it is present and its cardType is non-null; a card
                // with a null cardType gives "".
                source is PaymentSource.CreditCard -> card?.takeIf { it.cardType != null }?.let {
                    cardsResourceProvider.formatPrimary(it)
                }.orEmpty()
                else -> ""
            } ?: "",
            key = R.drawable.ic_label_file_dollar
        )

    override fun memoSummary(memo: String): LabeledTextData =
        LabeledTextData(
            label = context.getString(R.string.label_scheduled_payment_memo),
            text = memo,
            key = R.drawable.ic_label_memo
        )

    /**
     * Delegates to the settings provider on every call; nothing is cached here.
     */
    override fun renvomexResources(): RenvomexDisclaimerUiState =
        renvomexResourceProvider.getSettings()

    /**
     * Uses the same money formatting as amountSummary, under the fee label.
     */
    override fun feeSummary(amount: Double): LabeledTextData =
        LabeledTextData(
            label = context.getString(R.string.label_scheduled_payment_fee),
            text = context.getString(R.string.price_format, amount),
            key = R.drawable.ic_label_fee
        )
}
