/*
 * Converts payee records between the billing-layer entity types and the data-layer models, in both
 * directions. toPayeeData and toPayee copy each field by name and pass the nested status, payment
 * method, payee type and availability values through the smaller converters here and in
 * PayeeStatusDataKt. Each nested converter is called with ?., so a null nested value stays null.
 * The enum converters are when expressions with no else branch, so a new constant in the source
 * enum stops compilation until its mapping is added. JvmName sets the class name that Java callers
 * see.
 */
@file:JvmName("PayeeDataKt")

package com.belrano.data.models.payee

import billing.PayeeAvailabilityEntity
import billing.PayeeEntity
import billing.PayeeType
import billing.PaymentMethod

/**
 * Entity to data model. Only status, defaultPaymentMethod, payeeType and availability are
 * converted, and each only when it is non-null; every other field is passed through as is. toPayee
 * is the inverse, so a field added here must also be added there to survive a round trip.
 */
fun PayeeEntity.toPayeeData() = PayeeData(
    accountNumberAtBiller = accountNumberAtBiller,
    achRoutingNumber = achRoutingNumber,
    status = status?.toPayeeStatusData(),
    activeScheduledPayments = activeScheduledPayments,
    address = address,
    addressCity = addressCity,
    addressExtra = addressExtra,
    addressState = addressState,
    addressZip = addressZip,
    bankName = bankName,
    billerRppsId = billerRppsId,
    blockWirePayments = blockWirePayments,
    contactEmail = contactEmail,
    contactName = contactName,
    contactPhone = contactPhone,
    csvPaymentMethod = csvPaymentMethod,
    defaultPaymentMethod = defaultPaymentMethod?.toPaymentMethodData(),
    description = description,
    bankAccountNumber = bankAccountNumber,
    expectedFrequencyOfPayments = expectedFrequencyOfPayments,
    hasActiveScheduledBills = hasActiveScheduledBills,
    hasBills = hasBills,
    isCreditCardEligible = isCreditCardEligible,
    lastPaymentAmount = lastPaymentAmount,
    lastPaymentTime = lastPaymentTime,
    lengthOfRelationship = lengthOfRelationship,
    maxPaymentAmountExpected = maxPaymentAmountExpected,
    name = name,
    openBalance = openBalance,
    payeeCreationType = payeeCreationType,
    payeeType = payeeType?.toPayeeTypeData(),
    relationshipToPayee = relationshipToPayee,
    service = service,
    slug = slug,
    success = success,
    wireRoutingNumber = wireRoutingNumber,
    yearToDateCompletedPayments = yearToDateCompletedPayments,
    availability = availability?.toPayeeAvailabilityData(),
    internationalCurrencies = internationalCurrencies,
    countryCode = countryCode,
    isEligibleToSendPayment = isEligibleToSendPayment,
)

/**
 * Maps each PaymentMethod to the DefaultPaymentMethodData constant of the same name. It must stay
 * the exact mirror of toPaymentMethod so that a round trip gives back the original constant; for
 * example, CHECK goes to CHECK and back to CHECK.
 */
fun PaymentMethod.toPaymentMethodData() = when (this) {
    PaymentMethod.E_PAYMENT -> DefaultPaymentMethodData.E_PAYMENT
    PaymentMethod.CHECK -> DefaultPaymentMethodData.CHECK
    PaymentMethod.ACH_WIRE -> DefaultPaymentMethodData.ACH_WIRE
    PaymentMethod.INTL_PAYMENT -> DefaultPaymentMethodData.INTL_PAYMENT
    PaymentMethod.BELRANO_PAY -> DefaultPaymentMethodData.BELRANO_PAY
}

/**
 * Maps by constant, not by serverKey, so the one-letter codes on PayeeTypeData play no part here.
 * This is the inverse of toPayeeTypeData.
 */
fun PayeeTypeData.toPayeeType() = when (this) {
    PayeeTypeData.Individual -> PayeeType.Individual
    PayeeTypeData.Business -> PayeeType.Business
}

/**
 * Copies available, reason and message unchanged; toPayeeAvailability is the reverse copy.
 */
fun PayeeAvailabilityEntity.toPayeeAvailabilityData() = PayeeAvailabilityData(
    available = available,
    reason = reason,
    message = message,
)

/**
 * Used by toPayeeData for payeeType. If PayeeType gains a constant, this stops compiling until
 * that constant is mapped.
 */
fun PayeeType.toPayeeTypeData() = when (this) {
    PayeeType.Individual -> PayeeTypeData.Individual
    PayeeType.Business -> PayeeTypeData.Business
}

/**
 * Used by toPayee for defaultPaymentMethod. This is the inverse of toPaymentMethodData and has the
 * same five one-to-one pairs.
 */
fun DefaultPaymentMethodData.toPaymentMethod() = when (this) {
    DefaultPaymentMethodData.E_PAYMENT -> PaymentMethod.E_PAYMENT
    DefaultPaymentMethodData.CHECK -> PaymentMethod.CHECK
    DefaultPaymentMethodData.ACH_WIRE -> PaymentMethod.ACH_WIRE
    DefaultPaymentMethodData.INTL_PAYMENT -> PaymentMethod.INTL_PAYMENT
    DefaultPaymentMethodData.BELRANO_PAY -> PaymentMethod.BELRANO_PAY
}

/**
 * Used by toPayee for availability. It copies the same three fields as toPayeeAvailabilityData.
 */
fun PayeeAvailabilityData.toPayeeAvailability() = PayeeAvailabilityEntity(
    available = available,
    reason = reason,
    message = message,
)

/**
 * Data model to entity, mirroring toPayeeData field for field. For example, data with status Draft
 * and payeeType null becomes an entity with PayeeStatus.Draft and payeeType null.
 */
fun PayeeData.toPayee() = PayeeEntity(
    accountNumberAtBiller = accountNumberAtBiller,
    achRoutingNumber = achRoutingNumber,
    status = status?.toPayeeStatus(),
    activeScheduledPayments = activeScheduledPayments,
    address = address,
    addressCity = addressCity,
    addressExtra = addressExtra,
    addressState = addressState,
    addressZip = addressZip,
    bankName = bankName,
    billerRppsId = billerRppsId,
    blockWirePayments = blockWirePayments,
    contactEmail = contactEmail,
    contactName = contactName,
    contactPhone = contactPhone,
    csvPaymentMethod = csvPaymentMethod,
    defaultPaymentMethod = defaultPaymentMethod?.toPaymentMethod(),
    description = description,
    bankAccountNumber = bankAccountNumber,
    expectedFrequencyOfPayments = expectedFrequencyOfPayments,
    hasActiveScheduledBills = hasActiveScheduledBills,
    hasBills = hasBills,
    isCreditCardEligible = isCreditCardEligible,
    lastPaymentAmount = lastPaymentAmount,
    lastPaymentTime = lastPaymentTime,
    lengthOfRelationship = lengthOfRelationship,
    maxPaymentAmountExpected = maxPaymentAmountExpected,
    name = name,
    openBalance = openBalance,
    payeeCreationType = payeeCreationType,
    payeeType = payeeType?.toPayeeType(),
    relationshipToPayee = relationshipToPayee,
    service = service,
    slug = slug,
    success = success,
    wireRoutingNumber = wireRoutingNumber,
    yearToDateCompletedPayments = yearToDateCompletedPayments,
    availability = availability?.toPayeeAvailability(),
    internationalCurrencies = internationalCurrencies,
    countryCode = countryCode,
    isEligibleToSendPayment = isEligibleToSendPayment,
)
