/*
 * Builds the display sections of a transaction's details screen from its entity, and passes
 * tracker steps and call-to-action entries on to UI models. toItems adds a text section for each
 * optional field that is present, in a fixed order, using string resources for titles and Palette
 * colours. It delegates the account, date and check-image sections to helper functions. The date
 * pattern comes from a string resource and is parsed once when the mapper is built. Tracker steps
 * go straight to TrackerItemMapper, and action entries are filtered before they are given icons.
 */
package app.payment.tracker

import android.content.Context
import app.locals.Palette
import app.payment.tracker.TransactionDetailsUIState.TransactionDetailsSection.Text as TextSection
import app.payment5.TransactionDetailsEntity
import app.payment5.TransactionDetailsEntity.CTADetailsEntity.CtaAction
import app.payment5.TransactionPaymentTrackerEntity.StepEntity as TransactionTrackerStepEntity
import app.transactions.details.ItemTransformer
import app.ui.listitem.ListItem as TransactionTrackerState
import app.util.formatAmount
import com.belrano.app.R
import java.time.format.DateTimeFormatter
import androidx.compose.ui.text.font.FontWeight
import payment.tracker.steps.TrackerItemMapper

class PaymentTrackerResourceMapper(
    private val context: Context,
    private val paymentTrackerResourceProvider: TrackerItemMapper
) : ItemTransformer {

    /**
     * Built once at construction. If the resource pattern cannot be parsed, ofPattern throws here
     * and construction fails.
     */
    private val dateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern(context.getString(R.string.transactionDetail_screen_present_dateFormat))

    override fun toItems(transactionDetails: TransactionDetailsEntity): List<TransactionDetailsUIState.TransactionDetailsSection> {
        // Sections appear in the order they are added: payee, amount, bank reference, account,
        // check number, date, memo, note, then check images. A null optional field leaves its own
        // section out without affecting the others.
        val details = mutableListOf<TransactionDetailsUIState.TransactionDetailsSection>()
        // The payee section needs both the payee details and the payee name to be non-null.
        transactionDetails.payeeDetails?.let {
            it.payeeName?.let { payeeName ->
                details.add(
                    TextSection(
                        title = context.getString(R.string.transaction_details_description_payee),
                        testKeyResId = R.string.transaction_details_description_payee,
                        value = payeeName,
                        color = Palette.neutral(),
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
        // Zero and positive amounts use the positive colour and negative ones use the neutral
        // colour. For example, 0 is shown in the positive colour and -5 in the neutral colour.
        // Amount sections always use medium weight.
        transactionDetails.commonDetails.amount?.let { amount ->
            details.add(
                TextSection(
                    title = context.getString(R.string.transaction_details_description_amount),
                    testKeyResId = R.string.transaction_details_description_amount,
                    value = amount.formatAmount(),
                    color = if(amount >= 0) Palette.positive() else Palette.neutral(),
                    fontWeight = FontWeight.Medium
                )
            )
        }
        // The bank reference section takes its value from the imadNumber field.
        transactionDetails.commonDetails.imadNumber?.let { reference ->
            details.add(
                TextSection(
                    title = context.getString(R.string.transaction_details_description_bank_reference_id),
                    testKeyResId = R.string.transaction_details_description_bank_reference_id,
                    value = reference,
                    color = Palette.neutral(),
                    fontWeight = FontWeight.Normal
                )
            )
        }
        appendAccount(
            details,
            context,
            transactionDetails.uniqueDetailsAccount
        )
        transactionDetails.commonDetails.checkNumber?.let { checkNumber ->
            details.add(
                TextSection(
                    title = context.getString(R.string.transaction_details_description_check_number),
                    testKeyResId = R.string.transaction_details_description_check_number,
                    value = checkNumber,
                    color = Palette.neutral(),
                    fontWeight = FontWeight.Normal
                )
            )
        }
        appendDate(
            details,
            context,
            dateFormatter,
            transactionDetails.commonDetails
        )
        transactionDetails.commonDetails.description?.let { memo ->
            details.add(
                TextSection(
                    title = context.getString(R.string.transaction_details_description_memo),
                    testKeyResId = R.string.transaction_details_description_memo,
                    value = memo,
                    color = Palette.neutral(),
                    fontWeight = FontWeight.Normal
                )
            )
        }
        transactionDetails.commonDetails.note?.let { note ->
            details.add(
                TextSection(
                    title = context.getString(R.string.transaction_details_description_note_section),
                    testKeyResId = R.string.transaction_details_description_note_section,
                    value = note,
                    color = Palette.neutral(),
                    fontWeight = FontWeight.Normal
                )
            )
        }
        appendCheckImages(details, context, transactionDetails.imageDetails)
        return details
    }

    /**
     * Tracker steps are converted by the injected TrackerItemMapper and returned unchanged.
     */
    override fun filterItems(trackerSteps: List<TransactionTrackerStepEntity>): List<TransactionTrackerState> {
        return paymentTrackerResourceProvider.toItems(trackerSteps)
    }

    override fun sortItems(transactionCtaDetails: List<TransactionDetailsEntity.CTADetailsEntity>?): List<TransactionDetailsUIState.TransactionActionField> {
        // A null list gives an empty result. Otherwise, entries with an empty label or an UNKNOWN
        // action are dropped, and the rest keep their input order. For example, entries ("View",
        // VIEW_PAYMENT), ("", DEBIT_DISPUTE) and ("Help", UNKNOWN) produce a single field with the
        // eye icon.
        return transactionCtaDetails
            ?.filter {
                it.ctaLabel.isNotEmpty()
            }?.filter { it.ctaAction != CtaAction.UNKNOWN }
            ?.mapTo(mutableListOf()) { item ->
                TransactionDetailsUIState.TransactionActionField(
                    icon = when (item.ctaAction) {
                        // With no else branch the when must name every CtaAction. Because UNKNOWN
                        // entries were filtered out above, every kept field gets a drawable.
                        CtaAction.VIEW_PAYMENT -> R.drawable.ic_eye_icon
                        CtaAction.DEBIT_DISPUTE -> R.drawable.ic_arrow_up
                        CtaAction.UNKNOWN -> null
                    },
                    text = item.ctaLabel,
                    ctaDetails = item
                )
            }
            ?: emptyList()
    }
}
