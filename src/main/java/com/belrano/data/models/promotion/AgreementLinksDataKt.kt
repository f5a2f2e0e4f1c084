/*
 * Maps agreement link data to the entity, turning each null link into an empty string.
 */
@file:JvmName("AgreementLinksDataKt")

package com.belrano.data.models.promotion

import entity.AgreementLinksEntity

internal fun AgreementLinksData.toAgreementLinks() = AgreementLinksEntity(
    this.creditCardCashbackAgreement.orEmpty(),
    this.creditCardCashbackGuaranty.orEmpty()
)
