/*
 * Converts scheduled payments both ways between the ScheduledPaymentItemEntity type and the Gson
 * model ScheduledPaymentItemData. Each direction copies every property by name and delegates only
 * the nested parts: the address goes through the AddressDataKt mappers, the card type through
 * toCardTypeData and toCardType, and the status through the two enum mappers here. The two
 * directions mirror each other, so a property added to both classes must be added to both item
 * mappers.
 */
@file:JvmName("ScheduledPaymentItemDataKt")

package com.belrano.data.models.scheduledpayment

import app.creditcard4.toCardType
import app.creditcard4.toCardTypeData
import app.payment.RequestStatus
import app.payment.ScheduledPaymentItemEntity

/**
 * An expression-bodied when with no else branch must cover every RequestStatus constant, so adding
 * a constant there stops compilation until a branch is added here.
 */
fun RequestStatus.toPaymentStatusData() = when (this) {
    RequestStatus.REQUESTED -> PaymentStatusData.REQUESTED
    RequestStatus.IN_PROCESS -> PaymentStatusData.IN_PROCESS
}

/**
 * Nullable nested values go through ?. calls, so a missing address, card type or status stays null
 * instead of failing. Every other property, slug included, is passed unchanged, so a null amount
 * or date in the entity stays null.
 */
fun ScheduledPaymentItemEntity.toScheduledPaymentItemData() = ScheduledPaymentItemData(
    slug = slug,
    address = address?.toAddressData(),
    amount = amount,
    bankName = bankName,
    cardTypeData = cardType?.toCardTypeData(),
    creditCard = creditCard,
    totalFees = totalFees,
    encryptedAccountNumber = encryptedAccountNumber,
    startDate = startDate,
    endDate = endDate,
    frequency = frequency,
    fundsSource = fundsSource,
    lastPaymentAmount = lastPaymentAmount,
    lastPaymentStatus = lastPaymentStatus,
    paymentStatus = paymentStatus?.toPaymentStatusData(),
    lastPaymentTime = lastPaymentTime,
    accountNickname = accountNickname,
    account = account,
    accountSlug = accountSlug,
    maskedPan = maskedPan,
    nextPaymentDate = nextPaymentDate,
    nextPaymentDatetime = nextPaymentDatetime,
    note = note,
    numberOfPayments = numberOfPayments,
    payee = payee,
    payeeName = payeeName,
    payeeSlug = payeeSlug,
    paymentType = paymentType,
    sendEmailToPayee = sendEmailToPayee,
    wireAdditionalAnswer = wireAdditionalAnswer,
    wireAdditionalDateText = wireAdditionalDateText,
    wireAdditionalInvoiceNumber = wireAdditionalInvoiceNumber,
    wireAdditionalQuestion = wireAdditionalQuestion,
    wireRoutingNumber = wireRoutingNumber,
    externalAccountSlug = externalAccountSlug,
    targetCurrency = targetCurrency,
    targetAmount = targetAmount,
    exchangeRate = exchangeRate
)

/**
 * Inverse of toPaymentStatusData; as there, the exhaustive when ties it to every PaymentStatusData
 * constant.
 */
fun PaymentStatusData.toPaymentStatusDto() = when (this) {
    PaymentStatusData.REQUESTED -> RequestStatus.REQUESTED
    PaymentStatusData.IN_PROCESS -> RequestStatus.IN_PROCESS
}

/**
 * Mirror of toScheduledPaymentItemData with the same null handling; for example, a null
 * paymentStatus yields an entity whose paymentStatus is null.
 */
fun ScheduledPaymentItemData.toScheduledPaymentItemDto() = ScheduledPaymentItemEntity(
    slug = slug,
    address = address?.toAddressDto(),
    amount = amount,
    bankName = bankName,
    cardType = cardTypeData?.toCardType(),
    creditCard = creditCard,
    totalFees = totalFees,
    encryptedAccountNumber = encryptedAccountNumber,
    startDate = startDate,
    endDate = endDate,
    frequency = frequency,
    fundsSource = fundsSource,
    lastPaymentAmount = lastPaymentAmount,
    lastPaymentStatus = lastPaymentStatus,
    paymentStatus = paymentStatus?.toPaymentStatusDto(),
    lastPaymentTime = lastPaymentTime,
    accountNickname = accountNickname,
    account = account,
    accountSlug = accountSlug,
    maskedPan = maskedPan,
    nextPaymentDate = nextPaymentDate,
    nextPaymentDatetime = nextPaymentDatetime,
    note = note,
    numberOfPayments = numberOfPayments,
    payee = payee,
    payeeName = payeeName,
    payeeSlug = payeeSlug,
    paymentType = paymentType,
    sendEmailToPayee = sendEmailToPayee,
    wireAdditionalAnswer = wireAdditionalAnswer,
    wireAdditionalDateText = wireAdditionalDateText,
    wireAdditionalInvoiceNumber = wireAdditionalInvoiceNumber,
    wireAdditionalQuestion = wireAdditionalQuestion,
    wireRoutingNumber = wireRoutingNumber,
    externalAccountSlug = externalAccountSlug,
    targetCurrency = targetCurrency,
    targetAmount = targetAmount,
    exchangeRate = exchangeRate
)
