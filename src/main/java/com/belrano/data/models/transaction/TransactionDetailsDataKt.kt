/*
 * Maps the JSON-facing transaction details to the app's entity through toTransactionDetails, which
 * needs commonDetails and hands each section to a private converter. Missing strings become empty,
 * incomplete CTAs are dropped, and a debit-dispute action is added from a flag.
 */
package com.belrano.data.models.transaction

import app.payment5.TransactionDetailsEntity
import app.payment5.TransactionDetailsEntity.CommonDetailsEntity
import app.payment5.TransactionDetailsEntity.CTADetailsEntity as CtaDetailsEntity
import app.payment5.TransactionDetailsEntity.CTADetailsEntity.CtaAction
import app.payment5.TransactionDetailsEntity.ImageDetailsEntity
import app.payment5.TransactionDetailsEntity.PayeeDetailsEntity
import app.payment5.TransactionDetailsEntity.UniqueDetailsAccountEntity
import com.belrano.data.models.transaction.TransactionDetailsData.CTADetailsData

private fun TransactionDetailsData.collectCtaActions(): List<CtaDetailsEntity> {
    // A null flag counts as false, so the dispute action appears only on an explicit true.
    val shouldIncludeDispute = commonDetails?.showDebitDisputeCTA == true

    // Server-sent CTAs come first and the dispute action last; for example, a null ctaDetails with
    // the flag true yields a single DEBIT_DISPUTE entry.
    val actions = buildList {
        addAll(
            ctaDetails?.mapNotNull {
                it.toCtaAction()
            } ?: emptyList()
        )

        // The debit-dispute action is not sent as a CTA; it is appended when flagged
        if (shouldIncludeDispute) {
            add(
                CtaDetailsEntity(
                    ctaAction = CtaAction.DEBIT_DISPUTE,
                    ctaLabel = "Report an issue",
                    objectSlug = ""
                )
            )
        }
    }

    return actions
}

/**
 * This when is exhaustive because it is used as a value, so a new CTAActionData constant fails to
 * compile until it is mapped here.
 */
private fun CTADetailsData.CTAActionData.toCtaActionType() = when (this) {
    CTADetailsData.CTAActionData.VIEW_PAYMENT -> CtaAction.VIEW_PAYMENT
}


/**
 * Returns null when the action, slug or label is missing, which lets mapNotNull skip the whole CTA
 * instead of emitting a partial one.
 */
private fun CTADetailsData.toCtaAction(): CtaDetailsEntity? {
    val action = ctaAction?.toCtaActionType() ?: return null
    val timePeriodSlug = objectSlug ?: return null
    val ctaLabel = ctaLabel ?: return null
    return CtaDetailsEntity(
        ctaAction = action,
        ctaLabel = ctaLabel,
        objectSlug = timePeriodSlug
    )
}

/**
 * A null transactionSlug becomes an empty string; imadNumber lives in the unique details section,
 * so the caller supplies it.
 */
private fun TransactionDetailsData.CommonDetailsData.toCommonDetails(imadNumber: String?) =
    CommonDetailsEntity(
        amount = amount,
        description = description,
        transactionType = transactionType,
        transactionDate = transactionDate,
        sentDate = sentDate,
        transactionSlug = transactionSlug.orEmpty(),
        imadNumber = imadNumber,
        initiator = initiator
    )

private fun TransactionDetailsData.ImageDetailsData.toImageDetails() =
    ImageDetailsEntity(
        imageLabel = imageLabel.orEmpty(),
        objectSlug = objectSlug.orEmpty(),
    )

private fun TransactionDetailsData.PayeeDetailsData.toPayeeDetails() = PayeeDetailsEntity(
    payeeSlug = payeeSlug.orEmpty(),
    payeeName = payeeName.orEmpty()
)

private fun UniqueDetails.Account.toAccountDetails() =
    UniqueDetailsAccountEntity(
        accountMainText = accountMainText.orEmpty(),
        accountSubText = accountSubText.orEmpty(),
        accountLogoUrl = accountLogoUrl.orEmpty(),
    )


/**
 * Inside run the receiver is commonDetails, but payeeDetails, imageDetails, uniqueDetails and
 * collectCtaActions resolve to the outer TransactionDetailsData; the result is null whenever
 * commonDetails is null.
 */
internal fun TransactionDetailsData.toTransactionDetails() = commonDetails?.run {
    TransactionDetailsEntity(

        commonDetails = toCommonDetails(
            imadNumber = uniqueDetails?.imadNumber,
        ),

        payeeDetails = payeeDetails?.toPayeeDetails(),

        imageDetails = imageDetails?.map {
            it.toImageDetails()
        }?.sortedBy {
            // Null labels have already become empty, so an unlabeled image sorts before one
            // labeled Front.
            it.imageLabel
        },

        ctaDetails = collectCtaActions(),

        uniqueDetailsAccount = uniqueDetails?.account?.toAccountDetails()
    )
}
