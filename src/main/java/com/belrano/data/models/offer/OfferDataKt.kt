/*
 * Converts a decoded OfferData into an OfferEntity summary.
 */
@file:JvmName("OfferDataKt")

package com.belrano.data.models.offer

import app.offers2.OfferEntity

/**
 * Only the first product counts: a null or empty products_list yields pricing 0.0 and amount 0,
 * and a null slug becomes an empty string.
 */
fun OfferData.toProductSummary(): OfferEntity {
    return OfferEntity(
        slug = slug.orEmpty(),
        pricing = productsList?.firstOrNull()?.pricing ?: 0.0,
        amount = productsList?.firstOrNull()?.amount ?: 0
    )
}
