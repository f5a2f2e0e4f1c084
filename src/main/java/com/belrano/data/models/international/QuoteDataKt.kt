/*
 * Converts a quote response, replacing nulls with defaults.
 */
package com.belrano.data.models.international

import app.entity.QuoteEntity

fun QuoteData.toQuoteModel() = QuoteEntity(
    id = id.orEmpty(),
    slug = slug.orEmpty(),
    exchangeRate = exchangeRate?.toDoubleOrNull() ?: 0.0,
    expirationDate = expirationDate,
    deliveryDate = deliveryDate,
    targetAmount = targetAmount?.toDoubleOrNull() ?: 0.0,
    sourceAmount = sourceAmount?.toDoubleOrNull() ?: 0.0,
    targetCountry = targetCountry.orEmpty(),
    targetCurrency = targetCurrency.orEmpty(),
    shouldShowDisclaimer = shouldShowDisclaimer ?: false
)
