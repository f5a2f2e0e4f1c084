package app.payment.tracker

import android.content.Context
import app.locals.Palette
import app.payment.tracker.TransactionDetailsUIState.TransactionDetailsSection.TextSection
import app.payment5.TransactionDetailsEntity
import app.payment5.TransactionDetailsEntity.CtaDetailsEntity.CtaAction
import app.transactions.details.ItemTransformer
import app.util.formatAmount
import java.time.format.DateTimeFormatter
import o1.A_2
import payment.tracker.steps.TrackerItemMapper

class PaymentTrackerResourceMapper(
    private val context: Context,
    private val paymentTrackerResourceProvider: TrackerItemMapper
) : ItemTransformer {

    /**
     * The pattern is read from resources once, at construction. An invalid pattern throws here,
     * not when a date is formatted.
     */
    private val dateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern(context.getString(R.string.transactionDetail_screen_present_dateFormat))

    override fun toItems(transactionDetails: TransactionDetailsEntity): List<TransactionDetailsUIState.TransactionDetailsSection> {
        // Sections come in a fixed order: payee, amount, reference, account, check number, date,
        // memo, note, check images. Null fields are skipped, so the list can be empty, and the
        // presenter treats an empty list as an error.
        val details = mutableListOf<TransactionDetailsUIState.TransactionDetailsSection>()
        // A payee section appears only when both the payee details and the name are present.
        transactionDetails.payeeDetails?.let {
            it.payeeName?.let { payeeName ->
                details.add(
                    TextSection(
                        contentDescription = context.getString(R.string.transaction_details_description_payee),
                        sectionImage = R.drawable.ic_business_suitcase,
                        sectionName = payeeName,
                        sectionTextColor = Palette.neutral(),
                        fontWeight = A_2.s.a()
                    )
                )
            }
        }
        // Zero and positive amounts use the positive colour. Negative amounts use the neutral
        // colour.
        transactionDetails.commonDetails.amount?.let { amount ->
            details.add(
                TextSection(
                    contentDescription = context.getString(R.string.transaction_details_description_amount),
                    sectionImage = R.drawable.ic_amount,
                    sectionName = amount.formatAmount(),
                    sectionTextColor = if(amount >= 0) Palette.positive() else Palette.neutral(),
                    fontWeight = A_2.s.a()
                )
            )
        }
        transactionDetails.commonDetails.reference?.let { reference ->
            details.add(
                TextSection(
                    contentDescription = context.getString(R.string.transaction_details_description_bank_reference_id),
                    sectionImage = R.drawable.ic_id,
                    sectionName = reference,
                    sectionTextColor = Palette.neutral(),
                    fontWeight = A_2.s.d()
                )
            )
        }
        TransactionDetailsMapper.addAccount(
            details,
            context,
            transactionDetails.uniqueDetailsAccount
        )
        transactionDetails.commonDetails.checkNumber?.let { checkNumber ->
            details.add(
                TextSection(
                    contentDescription = context.getString(R.string.transaction_details_description_check_number),
                    sectionImage = R.drawable.ic_check_icon,
                    sectionName = checkNumber,
                    sectionTextColor = Palette.neutral(),
                    fontWeight = A_2.s.d()
                )
            )
        }
        TransactionDetailsMapper.addDate(
            details,
            context,
            dateFormatter,
            transactionDetails.commonDetails
        )
        transactionDetails.commonDetails.memo?.let { memo ->
            details.add(
                TextSection(
                    contentDescription = context.getString(R.string.transaction_details_description_memo),
                    sectionImage = R.drawable.ic_memo,
                    sectionName = memo,
                    sectionTextColor = Palette.neutral(),
                    fontWeight = A_2.s.d()
                )
            )
        }
        transactionDetails.commonDetails.note?.let { note ->
            details.add(
                TextSection(
                    contentDescription = context.getString(R.string.transaction_details_description_note_section),
                    sectionImage = R.drawable.ic_note,
                    sectionName = note,
                    sectionTextColor = Palette.neutral(),
                    fontWeight = A_2.s.d()
                )
            )
        }
        TransactionDetailsMapper.addCheckImages(details, context, transactionDetails.imageDetails)
        return details
    }

    override fun filterItems(trackerSteps: List<TransactionTrackerStepEntity>): List<TransactionTrackerState> {
        return paymentTrackerResourceProvider.toItems(trackerSteps)
    }

    override fun sortItems(transactionCtaDetails: List<TransactionDetailsEntity.CtaDetailsEntity>?): List<TransactionDetailsUIState.TransactionActionField> {
        // A null list yields an empty list. Entries with an empty label or an UNKNOWN action are
        // dropped before mapping.
        return transactionCtaDetails
            ?.filter {
                it.ctaLabel.isNotEmpty()
            }?.filter { it.ctaAction != CtaAction.UNKNOWN }
            ?.mapTo(mutableListOf()) { item ->
                TransactionDetailsUIState.TransactionActionField(
                    image = when (item.ctaAction) {
                        CtaAction.VIEW_PAYMENT -> R.drawable.ic_eye_icon
                        CtaAction.DEBIT_DISPUTE -> R.drawable.ic_arrow_up
                        // This branch is unreachable after the filter above, but the when must
                        // stay exhaustive.
                        CtaAction.UNKNOWN -> null
                    },
                    text = item.ctaLabel,
                    data = item
                )
            }
            ?: emptyList()
    }
}
