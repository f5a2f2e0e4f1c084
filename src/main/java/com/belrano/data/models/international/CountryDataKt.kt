/*
 * Converts CountryData to CountryEntity, copying fields directly and treating a null
 * isStateRequired as false.
 */
package com.belrano.data.models.international

import app.entity.CountryEntity

fun CountryData.toCountryModel() = CountryEntity(
    countryCode = countryCode,
    countryLabel = countryLabel,
    isStateRequired = isStateRequired ?: false,
    currencies = currencies
)
