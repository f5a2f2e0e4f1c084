package com.belrano.data.models.payments

import app.payment5.SchedulePaymentRequestEntity

/**
 * Flattens the nested disclaimer into three top-level fields, and all three are null when
 * renvomexDisclaimerEntity is null. The entity's continuouslyRecurring maps to
 * isContinuouslyRecurring.
 */
internal fun SchedulePaymentRequestEntity.toSchedulePaymentRequest(): SchedulePaymentRequestData =
    SchedulePaymentRequestData(
        paymentSlug = paymentSlug,
        payeeSlug = payeeSlug,
        amount = amount,
        paymentSource = paymentSource,
        paymentMethod = paymentMethod,
        frequency = frequency,
        accountSlug = accountSlug,
        externalBankAccountSlug = externalBankAccountSlug,
        creditCard = creditCard,
        cardSlug = cardSlug,
        isContinuouslyRecurring = isContinuouslyRecurring,
        nextPaymentDate = nextPaymentDate,
        numberOfPayments = numberOfPayments,
        endDate = endDate,
        memo = memo,
        currencyCode = currencyCode,
        wiseQuoteSlug = wiseQuoteSlug,
        renvomexDisclaimerText = renvomexDisclaimerEntity?.text,
        renvomexDisclaimerAchAgreementUrl = renvomexDisclaimerEntity?.achTermsUrl,
        renvomexDisclaimerDdaAgreementUrl = renvomexDisclaimerEntity?.electronicDepositTermsUrl,
        wireAdditionalQuestion = wireDetails?.selraNex,
        wireAdditionalAnswer = wireDetails?.purposeAnswer,
        wireAdditionalDateText = wireDetails?.date,
        wireAdditionalInvoiceNumber = wireDetails?.invoiceNumber,
    )
