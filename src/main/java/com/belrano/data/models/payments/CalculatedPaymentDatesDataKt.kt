/*
 * Maps the calculated dates response into domain entities, level by level: from the whole result,
 * to each payment source, to each payment method, to one send and arrival date pair. A source or
 * method that is missing stays null instead of getting a default, because each nested conversion
 * is reached only through a safe call.
 */
package com.belrano.data.models.payments

import app.payment5.CalculatedPaymentDatesEntity
import app.payment5.DatesByPaymentMethodEntity
import app.payment5.EarliestDatesByPaymentSourceEntity
import app.payment5.PaymentDateEntity

/**
 * Arguments are positional and differ from the data class field order (belranoPay before
 * internationalWire), so check the entity's parameters before reordering.
 */
fun DatesByPaymentMethodData.toDomainDates(): DatesByPaymentMethodEntity =
    DatesByPaymentMethodEntity(
        ach?.toDomainPaymentDate(),
        rpps?.toDomainPaymentDate(),
        check?.toDomainPaymentDate(),
        wire?.toDomainPaymentDate(),
        achSameDay?.toDomainPaymentDate(),
        belranoPay?.toDomainPaymentDate(),
        internationalWire?.toDomainPaymentDate(),
    )

/**
 * Each source is converted on its own. A response that contains only dda gives an entity whose
 * credit card and external account entries are null.
 */
fun EarliestDatesByPaymentSourceData.toDomainEarliestDates(): EarliestDatesByPaymentSourceEntity =
    EarliestDatesByPaymentSourceEntity(
        dda?.toDomainDates(),
        creditCard?.toDomainDates(),
        externalAccount?.toDomainDates(),
    )

/**
 * Holidays pass through unchanged and may be null.
 */
fun CalculatedPaymentDatesData.toDomain(): CalculatedPaymentDatesEntity =
    CalculatedPaymentDatesEntity(
        holidays,
        earliestPaymentDates.toDomainEarliestDates(),
    )

/**
 * Both dates are copied as they are, with no defaults.
 */
fun PaymentDateData.toDomainPaymentDate(): PaymentDateEntity =
    PaymentDateEntity(
        earliestSendDate,
        etaDate,
    )
