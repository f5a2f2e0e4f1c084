/*
 * Builds a FeeEntity; a missing or unparsable amount, such as "abc", becomes 0.0.
 */
package com.belrano.data.models.payments

import app.payment5.FeeEntity

fun FeeData.toDomain(): FeeEntity = FeeEntity(
    type ?: "",
    flatAmount?.toDoubleOrNull() ?: 0.0,
    percentage?.toDoubleOrNull() ?: 0.0,
    formattedPercentage ?: ""
)
